/*
 * Mutable record of a font's settings and measurements. It holds a name, size and style flags,
 * layout spacing, bounds, canvas size and width and height limits, plus three lists of glyph
 * metrics, kerning entries and page entries. The lists start empty and are returned live, so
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
   private String family;
   private boolean hinting;
   private int tracking;
   private boolean antialias;
   private boolean monospaced;
   private Rectangle bounds;
   private Dimension canvasSize;
   private int baseline;
   private int spacing;
   private int padding;
   private int margin;
   private int leading;
   private boolean trimmed;
   private int maxWidth;
   private int minWidth;
   private int maxHeight;
   private int minHeight;
   /**
    * Each list is created empty at construction and never replaced here. The getters return these
    * same lists, so additions made by callers show up in equals, hashCode and toString.
    */
   private List<CharEntry> glyphs = new ArrayList<>();
   private List<KerningEntry> fills = new ArrayList<>();
   private List<PageEntry> effects = new ArrayList<>();

   /**
    * Returns the live PageEntry list stored in the field named effects; changes made through it
    * change this object.
    */
   public List<PageEntry> getEffects()
   {
      return effects;
   }

   public List<CharEntry> getGlyphs()
   {
      return glyphs;
   }

   public String getName()
   {
      return name;
   }

   /**
    * Returns the live KerningEntry list; this class has no setter for it, so this is the only list
    * the object ever holds.
    */
   public List<KerningEntry> getFills()
   {
      return fills;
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

   public String getFamily()
   {
      return family;
   }

   public void setFamily(String family)
   {
      this.family = family;
   }

   public boolean isHinting()
   {
      return hinting;
   }

   public void setHinting(boolean hinting)
   {
      this.hinting = hinting;
   }

   public int getTracking()
   {
      return tracking;
   }

   public void setTracking(int tracking)
   {
      this.tracking = tracking;
   }

   public boolean isAntialias()
   {
      return antialias;
   }

   public void setAntialias(boolean antialias)
   {
      this.antialias = antialias;
   }

   public boolean isMonospaced()
   {
      return monospaced;
   }

   /**
    * Returns the stored Rectangle itself, and Rectangle is mutable, so a caller that changes it
    * changes this object and its hash.
    */
   public Rectangle getBounds()
   {
      return bounds;
   }

   public void setBounds(Rectangle bounds)
   {
      this.bounds = bounds;
   }

   public Dimension getCanvasSize()
   {
      return canvasSize;
   }

   public void setCanvasSize(Dimension canvasSize)
   {
      this.canvasSize = canvasSize;
   }

   public int getBaseline()
   {
      return baseline;
   }

   public int getSpacing()
   {
      return spacing;
   }

   public void setSpacing(int spacing)
   {
      this.spacing = spacing;
   }

   public int getPadding()
   {
      return padding;
   }

   public void setPadding(int padding)
   {
      this.padding = padding;
   }

   public int getMargin()
   {
      return margin;
   }

   public void setMargin(int margin)
   {
      this.margin = margin;
   }

   public int getLeading()
   {
      return leading;
   }

   public void setLeading(int leading)
   {
      this.leading = leading;
   }

   public boolean isTrimmed()
   {
      return trimmed;
   }

   public int getMaxWidth()
   {
      return maxWidth;
   }

   public void setMaxWidth(int maxWidth)
   {
      this.maxWidth = maxWidth;
   }

   public int getMinWidth()
   {
      return minWidth;
   }

   public int getMaxHeight()
   {
      return maxHeight;
   }

   public int getMinHeight()
   {
      return minHeight;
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
