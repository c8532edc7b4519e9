/*
 * Mutable holder of ten int values: four edge coordinates, four color channels and an x, y pair,
 * each with a getter and setter. equals, hashCode and toString are built by reflection over the
 * fields, so a field added later takes part in all three without further code.
 */
package font;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class CharEntry
{
   private int left;
   private int top;
   private int right;
   private int bottom;
   private int red;
   private int green;
   private int blue;
   private int alpha;
   private int x;
   private int y;

   public int getLeft()
   {
      return left;
   }

   public void setLeft(int left)
   {
      this.left = left;
   }

   public int getTop()
   {
      return top;
   }

   public void setTop(int top)
   {
      this.top = top;
   }

   public int getRight()
   {
      return right;
   }

   public void setRight(int right)
   {
      this.right = right;
   }

   public int getBottom()
   {
      return bottom;
   }

   public void setBottom(int bottom)
   {
      this.bottom = bottom;
   }

   public int getRed()
   {
      return red;
   }

   public void setRed(int red)
   {
      this.red = red;
   }

   public int getGreen()
   {
      return green;
   }

   public void setGreen(int green)
   {
      this.green = green;
   }

   public int getBlue()
   {
      return blue;
   }

   public void setBlue(int blue)
   {
      this.blue = blue;
   }

   public int getAlpha()
   {
      return alpha;
   }

   public void setAlpha(int alpha)
   {
      this.alpha = alpha;
   }

   public int getX()
   {
      return x;
   }

   public void setX(int x)
   {
      this.x = x;
   }

   public int getY()
   {
      return y;
   }

   public void setY(int y)
   {
      this.y = y;
   }

   @Override
   public boolean equals(Object o)
   {
      // Two instances are equal only when every field matches; EqualsBuilder compares the declared
      // non-static, non-transient fields.
      return EqualsBuilder.reflectionEquals(this, o);
   }

   @Override
   public int hashCode()
   {
      // Reads the same fields as equals, so the two stay consistent. Changing any field while the
      // object is in a hash set or used as a map key changes its hash, and the collection can no
      // longer find it.
      return HashCodeBuilder.reflectionHashCode(this);
   }

   @Override
   public String toString()
   {
      return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
   }

}
