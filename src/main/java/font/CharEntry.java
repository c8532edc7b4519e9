/*
 * One char line of an AngelCode font: id, position and size in its page, offsets, advance, page
 * and channel, each with a getter and setter. equals, hashCode and toString are built by
 * reflection over the fields, so a field added later takes part in all three without further code.
 */
package font;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class CharEntry
{
   private int xOffset;
   private int yOffset;
   private int width;
   private int height;
   private int id;
   private int xAdvance;
   private int page;
   private int channel;
   private int x;
   private int y;

   public int getXOffset()
   {
      return xOffset;
   }

   public void setXOffset(int xOffset)
   {
      this.xOffset = xOffset;
   }

   public int getYOffset()
   {
      return yOffset;
   }

   public void setYOffset(int yOffset)
   {
      this.yOffset = yOffset;
   }

   public int getWidth()
   {
      return width;
   }

   public void setWidth(int width)
   {
      this.width = width;
   }

   public int getHeight()
   {
      return height;
   }

   public void setHeight(int height)
   {
      this.height = height;
   }

   public int getId()
   {
      return id;
   }

   public void setId(int id)
   {
      this.id = id;
   }

   public int getXAdvance()
   {
      return xAdvance;
   }

   public void setXAdvance(int xAdvance)
   {
      this.xAdvance = xAdvance;
   }

   public int getPage()
   {
      return page;
   }

   public void setPage(int page)
   {
      this.page = page;
   }

   public int getChannel()
   {
      return channel;
   }

   public void setChannel(int channel)
   {
      this.channel = channel;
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
