/**
 * Carries a boolean from the bob that sends an event to the bobs wired to it.
 */
public class bob11 extends bob {
   public boolean value;
}
