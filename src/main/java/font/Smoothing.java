/*
 * An Effect with one extra setting, a threshold that starts at 0.1.
 */
package font;

public class Smoothing extends Effect
{
   private float threshold = 0.1f;

   public float getThreshold()
   {
      return threshold;
   }

   public void setThreshold(float value)
   {
      threshold = value;
   }
}
