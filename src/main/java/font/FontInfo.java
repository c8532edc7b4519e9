/*
 * Mutable record of an AngelCode font's info and common values: name, size and style flags,
 * charset, padding, spacing, line height, base, scale and channel settings, plus three lists of
 * char entries, kerning entries and page entries. The lists start empty and are returned live, so
 * callers fill them in place. equals, hashCode and toString use reflection over every field,
 * including the lists.
 */
package font;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class FontInfo
{
   private String name;
   private int fontSize;
   /**
    * These flags are package-private and have getters only, so code in package font writes them
    * through direct field access.
    */
   boolean bold;
   boolean italic;
   private String charset;
   private boolean unicode;
   private int stretchHeight;
   private boolean smooth;
   private boolean superSampling;
   private Rectangle padding;
   private Dimension spacing;
   private int alphaChannel;
   private int lineHeight;
   private int base;
   private int scaleWidth;
   private int scaleHeight;
   private boolean packed;
   private int outline;
   private int redChannel;
   private int greenChannel;
   private int blueChannel;
   /**
    * Each list is created empty at construction and never replaced here. The getters return these
    * same lists, so additions made by callers show up in equals, hashCode and toString.
    */
   private List<CharEntry> chars = new ArrayList<>();
   private List<KerningEntry> kernings = new ArrayList<>();
   private List<PageEntry> pages = new ArrayList<>();

   /**
    * Returns the live PageEntry list; changes made through it
    * change this object.
    */
   public List<PageEntry> getPages()
   {
      return pages;
   }

   public List<CharEntry> getChars()
   {
      return chars;
   }

   public String getName()
   {
      return name;
   }

   /**
    * Returns the live KerningEntry list; this class has no setter for it, so this is the only list
    * the object ever holds.
    */
   public List<KerningEntry> getKernings()
   {
      return kernings;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public int getFontSize()
   {
      return fontSize;
   }

   public void setFontSize(int fontSize)
   {
      this.fontSize = fontSize;
   }

   public boolean isBold()
   {
      return bold;
   }

   public boolean isItalic()
   {
      return italic;
   }

   public String getCharset()
   {
      return charset;
   }

   public void setCharset(String charset)
   {
      this.charset = charset;
   }

   public boolean isUnicode()
   {
      return unicode;
   }

   public void setUnicode(boolean unicode)
   {
      this.unicode = unicode;
   }

   public int getStretchHeight()
   {
      return stretchHeight;
   }

   public void setStretchHeight(int stretchHeight)
   {
      this.stretchHeight = stretchHeight;
   }

   public boolean isSmooth()
   {
      return smooth;
   }

   public void setSmooth(boolean smooth)
   {
      this.smooth = smooth;
   }

   public boolean isSuperSampling()
   {
      return superSampling;
   }

   /**
    * Returns the stored Rectangle itself, and Rectangle is mutable, so a caller that changes it
    * changes this object and its hash.
    */
   public Rectangle getPadding()
   {
      return padding;
   }

   public void setPadding(Rectangle padding)
   {
      this.padding = padding;
   }

   public Dimension getSpacing()
   {
      return spacing;
   }

   public void setSpacing(Dimension spacing)
   {
      this.spacing = spacing;
   }

   public int getAlphaChannel()
   {
      return alphaChannel;
   }

   public int getLineHeight()
   {
      return lineHeight;
   }

   public void setLineHeight(int lineHeight)
   {
      this.lineHeight = lineHeight;
   }

   public int getBase()
   {
      return base;
   }

   public void setBase(int base)
   {
      this.base = base;
   }

   public int getScaleWidth()
   {
      return scaleWidth;
   }

   public void setScaleWidth(int scaleWidth)
   {
      this.scaleWidth = scaleWidth;
   }

   public int getScaleHeight()
   {
      return scaleHeight;
   }

   public void setScaleHeight(int scaleHeight)
   {
      this.scaleHeight = scaleHeight;
   }

   public boolean isPacked()
   {
      return packed;
   }

   public int getOutline()
   {
      return outline;
   }

   public void setOutline(int outline)
   {
      this.outline = outline;
   }

   public int getRedChannel()
   {
      return redChannel;
   }

   public int getGreenChannel()
   {
      return greenChannel;
   }

   public int getBlueChannel()
   {
      return blueChannel;
   }

   @Override
   public boolean equals(Object o)
   {
      // Compares all fields by reflection. The lists compare element by element through their own
      // equals, and Rectangle and Dimension compare by value.
      return EqualsBuilder.reflectionEquals(this, o);
   }

   @Override
   public int hashCode()
   {
      // The hash depends on mutable fields and lists, so an instance changed after being put in a
      // hash-based collection is no longer found there.
      return HashCodeBuilder.reflectionHashCode(this);
   }

   @Override
   public String toString()
   {
      return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
   }
}
