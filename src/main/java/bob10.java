/**
 * Carries a number from the bob that sends an event to the bobs wired to it.
 */
public class bob10 extends bob {
   public double value;
}
