/**
 * Carries a colour from the bob that sends an event to the bobs wired to it.
 */
public class bob14 extends bob {
   public int color;
}
