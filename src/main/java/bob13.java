/**
 * Carries a pair of numbers from the bob that sends an event to the bobs wired to it.
 */
public class bob13 extends bob {
   public double x;
   public double y;
}
