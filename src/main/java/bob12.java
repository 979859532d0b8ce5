/**
 * Carries a text from the bob that sends an event to the bobs wired to it.
 */
public class bob12 extends bob {
   public String value;
}
