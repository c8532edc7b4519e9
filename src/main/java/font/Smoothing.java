/*
 * An Effect with one extra setting, a blur radius that starts at 0.1.
 */
package font;

public class Smoothing extends Effect
{
   private float radius = 0.1f;

   public float getRadius()
   {
      return radius;
   }

   public void setRadius(float value)
   {
      radius = value;
   }
}
