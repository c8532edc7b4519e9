/*
 * Saves and loads a font project as a zip archive with a version.txt entry, a project.json entry
 * and one texture-N entry per image in the document's image library. Paired toJson and fromJson
 * methods walk the document tree field by field. Outlines and paints have several subclasses, so
 * each carries a "type" key that picks the subclass on load. Loading checks the version, parses
 * the JSON, adds sections that version 1 files lack, builds the document and then fills each
 * image's bytes from the entry with the same index. Each entry is found by rescanning the archive
 * from its start through mark and reset, so the stream given to readProject must support mark.
 */
package font;

import com.google.common.base.Charsets;
import com.google.common.base.Splitter;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ProjectIo
{
   /**
    * Writes the entries in this order: version.txt, project.json, then texture-0, texture-1 and so
    * on. The texture index is the image's position in the library list, which is also its position
    * in the JSON "images" array, and readProject relies on that match to pair bytes with metadata.
    * Closing the zip stream at the end also closes sink.
    */
   public static void writeProject(Document2 value, OutputStream sink)
      throws IOException
   {
      ZipOutputStream zip = new ZipOutputStream(sink);

      // Level 9 is the highest Deflater compression level.
      zip.setLevel(9);
      zip.setComment("font project file");

      zip.putNextEntry(new ZipEntry("version.txt"));
      // The format version written is 2, and readProject refuses any version greater than 2, so
      // the two numbers must move together.
      zip.write(Integer.toString(2).getBytes(Charsets.US_ASCII));
      zip.closeEntry();

      zip.putNextEntry(new ZipEntry("project.json"));
      // done runs before closeEntry so that any text the writer still holds goes into this entry
      // and not into a later one.
      JsonWriter.indent("  ").on(zip).value(projectToJson(value)).done();
      zip.closeEntry();

      List<ImageAsset> images = value.getImages().getImages();
      for (int i = 0; i < images.size(); ++i) {
         ImageAsset image = images.get(i);
         // The entry name joins the index with the lower-cased format constant name, so an image
         // at index 0 whose format constant is PNG is stored as texture-0.png.
         zip.putNextEntry(new ZipEntry("texture-" + i + "." + image.getFormat().name().toLowerCase()));
         // Only the raw bytes go into this entry; the image's name, format and id are stored in
         // project.json by textureToJson.
         zip.write(image.getData());
         zip.closeEntry();
      }

      zip.flush();
      zip.close();
   }

   /**
    * Builds the root object under fixed keys, for example the document version under "level". Each
    * key must match the one projectFromJson reads, and renaming a key stops files written with the
    * old key from loading.
    */
   public static JsonObject projectToJson(Document2 value)
   {
      JsonObject out = new JsonObject();
      out.put("level", value.getVersion());
      out.put("charset", charsetToJson(value.getCharset()));
      out.put("font", fontToJson(value.getFontSettings()));
      out.put("bitmap", textureSetToJson(value.getBitmap()));
      out.put("style", layersToJson(value.getLayers()));
      out.put("preview", textLayerToJson(value.getText()));
      out.put("textures", imagesToJson(value.getImages()));
      return out;
   }

   /**
    * Inverse of projectToJson. There is no fallback for an absent section here, which is why
    * readProject adds the textures section to version 1 files before calling this.
    */
   public static Document2 projectFromJson(JsonObject json)
   {
      Document2 out = new Document2();
      out.setVersion(json.getInt("level"));
      out.setCharset(charsetFromJson(json.getObject("charset")));
      out.setFontSettings(fontFromJson(json.getObject("font")));
      out.setBitmap(textureSetFromJson(json.getObject("bitmap")));
      out.setText(textLayerFromJson(json.getObject("preview")));
      out.setLayers(layersFromJson(json.getObject("style")));
      out.setImages(imagesFromJson(json.getObject("textures")));
      return out;
   }

   public static JsonObject layersToJson(StyleList value)
   {
      JsonObject out = new JsonObject();
      // Each style becomes one object in the "layers" array, in list order.
      out.put("layers", listToJson(value.getStyles(), ProjectIo::drawLayerToJson));
      return out;
   }

   private static JsonObject drawLayerToJson(TextStyle value)
   {
      JsonObject out = new JsonObject();
      // Outlines and effects each become an array in list order; effects are delegated to
      // EffectModelRegistry.saveModel and read back with loadModel.
      out.put("draws", listToJson(value.getOutlines(), ProjectIo::drawToJson));
      out.put("effects", listToJson(value.getEffects(), EffectModelRegistry::saveModel));
      out.put("enabled", value.isEnabled());
      return out;
   }

   private static TextStyle drawLayerFromJson(JsonObject value)
   {
      TextStyle out = new TextStyle();
      // fillList appends into the lists the new TextStyle already owns instead of replacing them.
      fillList(value.getArray("draws"), out.getOutlines(), ProjectIo::drawFromJson);
      fillList(value.getArray("effects"), out.getEffects(), EffectModelRegistry::loadModel);
      out.setEnabled(value.getBoolean("enabled"));
      return out;
   }

   /**
    * Writes the keys shared by all outlines first, then hands the same object to a subclass writer
    * that adds "type" and its own fields. An outline of any other class throws
    * IllegalStateException.
    */
   private static JsonObject drawToJson(Outline value)
   {
      JsonObject out = new JsonObject();
      out.put("paint", paintToJson(value.getFill()));
      out.put("enabled", value.isEnabled());
      if (value instanceof PlainOutline) {
         return fillDrawToJson(out, (PlainOutline)value);
      } else if (value instanceof Stroke) {
         return outlineDrawToJson(out, (Stroke)value);
      } else {
         throw new IllegalStateException("Unexpected subclass of Draw");
      }
   }

   /**
    * A plain outline has no fields beyond the shared paint and enabled keys, so only the tag is
    * added.
    */
   private static JsonObject fillDrawToJson(JsonObject out, PlainOutline value)
   {
      out.put("type", "fill");
      return out;
   }

   /**
    * Nothing beyond the shared keys is stored for this type; drawFromJson applies paint and
    * enabled after this returns.
    */
   private static PlainOutline fillDrawFromJson(JsonObject json)
   {
      return new PlainOutline();
   }

   private static JsonObject outlineDrawToJson(JsonObject out, Stroke value)
   {
      out.put("type", "outline");
      // Enum fields are stored by constant name and read back with valueOf, so renaming a constant
      // of CapStyle, JoinStyle or StrokePosition makes files that used the old name fail to load
      // with IllegalArgumentException.
      out.put("cap", value.getCap().name());
      out.put("join", value.getJoin().name());
      out.put("mitreLimit", value.getMiterLimit());
      out.put("location", value.getPosition().name());
      out.put("width", value.getWidth());
      return out;
   }

   private static Stroke outlineDrawFromJson(JsonObject json)
   {
      Stroke draw = new Stroke();
      draw.setCap(CapStyle.valueOf(json.getString("cap")));
      draw.setJoin(JoinStyle.valueOf(json.getString("join")));
      draw.setMiterLimit(json.getFloat("mitreLimit"));
      draw.setPosition(StrokePosition.valueOf(json.getString("location")));
      draw.setWidth(json.getFloat("width"));
      return draw;
   }

   /**
    * Picks the subclass from "type", builds it, then applies the shared paint and enabled keys;
    * for example {"type":"fill", ...} yields a PlainOutline. An unknown tag throws
    * IllegalStateException.
    */
   private static Outline drawFromJson(JsonObject json)
   {
      Outline draw;
      switch (json.getString("type")) {
         case "outline":
            draw = outlineDrawFromJson(json);
            break;
         case "fill":
            draw = fillDrawFromJson(json);
            break;
         default:
            throw new IllegalStateException("Unexpected subclass of Draw: " + json.getString("type"));
      }
      draw.setFill(paintFromJson(json.getObject("paint")));
      draw.setEnabled(json.getBoolean("enabled"));
      return draw;
   }

   /**
    * Follows the same pattern as drawToJson: shared keys first, then a subclass writer adds
    * "type". The key "angle" holds the angle and "anchor" holds the unit's name, and
    * paintFromJson reads the same keys. The first matching instanceof wins, so if one of these
    * classes extends another, the subclass must be tested before its parent.
    */
   private static JsonObject paintToJson(Layer value)
   {
      JsonObject out = new JsonObject();
      out.put("angle", value.getAngle());
      out.put("anchor", value.getUnit().name());
      if (value instanceof SolidColor) {
         return solidPaintToJson(out, (SolidColor)value);
      } else if (value instanceof SolidFill) {
         return gradientPaintToJson(out, (SolidFill)value);
      } else if (value instanceof TextureLayer) {
         return patternPaintToJson(out, (TextureLayer)value);
      } else if (value instanceof Shatter) {
         return cellularPaintToJson(out, (Shatter)value);
      } else if (value instanceof ImageLayer) {
         return texturePaintToJson(out, (ImageLayer)value);
      } else {
         throw new IllegalStateException("Unexpected subclass of Paint: " + value.getClass());
      }
   }

   private static JsonObject solidPaintToJson(JsonObject out, SolidColor paint)
   {
      out.put("type", "solid");
      out.put("color", formatColor(paint.getColor()));
      return out;
   }

   private static JsonObject gradientPaintToJson(JsonObject out, SolidFill paint)
   {
      out.put("type", "gradient");
      out.put("gradient", gradientToJson(paint.getColors()));
      return out;
   }

   /**
    * Stores a two-stop gradient: the foreground goes under "start" and the background under "end",
    * each as a formatColor string. The gradient, pattern and cellular paints all share this
    * layout.
    */
   private static JsonObject gradientToJson(ColorScheme value)
   {
      JsonObject out = new JsonObject();
      out.put("start", formatColor(value.getForeground()));
      out.put("end", formatColor(value.getBackground()));
      return out;
   }

   /**
    * Package-visible counterpart of effectFromJson. The mode is stored by enum name and the
    * offsets, angle and distance as numbers, all under the keys effectFromJson reads.
    */
   static JsonObject effectToJson(ShadowOffset value)
   {
      JsonObject out = new JsonObject();
      out.put("mode", value.getMode().name());
      out.put("x", value.getOffsetX());
      out.put("y", value.getOffsetY());
      out.put("angle", value.getAngle());
      out.put("distance", value.getDistance());
      return out;
   }

   private static JsonObject patternPaintToJson(JsonObject out, TextureLayer paint)
   {
      out.put("type", "pattern");
      out.put("pattern", paint.getPattern().name());
      // The gradient is optional for patterns. It is written only when set, and
      // patternPaintFromJson restores it only when the key yields a non-null object.
      if (paint.getGradient() != null) {
         out.put("gradient", gradientToJson(paint.getGradient()));
      }
      return out;
   }

   private static JsonObject cellularPaintToJson(JsonObject out, Shatter paint)
   {
      out.put("type", "cellular");
      out.put("grid", paint.getTessellation().name());
      out.put("distancePower", paint.getDistancePower());
      out.put("randomness", paint.getRandomness());
      // getWeights must hold at least four values. Indices 0 to 3 go to f1 to f4, and loading
      // rebuilds a new four-element array in the same order.
      out.put("f1", paint.getWeights()[0]);
      out.put("f2", paint.getWeights()[1]);
      out.put("f3", paint.getWeights()[2]);
      out.put("f4", paint.getWeights()[3]);
      out.put("gradient", gradientToJson(paint.getGradient()));
      return out;
   }

   private static JsonObject texturePaintToJson(JsonObject out, ImageLayer paint)
   {
      out.put("type", "texture");
      // The image id is stored as UUID text. The bytes it refers to sit in a texture entry and the
      // matching metadata in the "textures" section.
      out.put("texture", paint.getImageId().toString());
      out.put("scale", paint.getScale());
      // texturePaintFromJson reads the "randomizeOffset" key back into setRandomizeOffset.
      out.put("randomizeOffset", paint.isRandomizeOffset());
      return out;
   }

   /**
    * Accepts every form formatColor writes, plus a few more: the names transparent, black and
    * white, "#" with 3 or 6 hex digits, rgb(r, g, b), and rgba(r, g, b, a) with a as a fraction.
    * Any other text throws IllegalArgumentException.
    */
   public static Color parseColor(String color)
   {
      if (color.equals("transparent")) {
         return new Color(0, 0, 0, 0);
      } else if (color.equals("black")) {
         return new Color(0, 0, 0, 255);
      } else if (color.equals("white")) {
         return new Color(255, 255, 255, 255);
      } else if (color.startsWith("#")) {
         if (color.length() == 4) {
            int intValue = Integer.decode(color);
            return new Color(intValue >> 8, intValue >> 4 & 15, intValue & 15);
         } else if (color.length() == 7) {
            // Integer.decode treats a leading # as hex, so "#ff8000" gives 0xFF8000: red =
            // 0xFF8000 >> 16 = 255, green = (>> 8) & 255 = 128, blue = 0. The red shift needs no
            // mask because six digits never exceed 24 bits.
            int intValue = Integer.decode(color);
            return new Color(intValue >> 16, intValue >> 8 & 255, intValue & 255);
         } else {
            throw new IllegalArgumentException("Unexpected color format: '" + color + "'");
         }
      } else if (color.startsWith("rgba(") && color.endsWith(")")) {
         color = color.substring(5, color.length() - 1);
         // Splitter trims each piece, so the spaces formatColor writes after commas are accepted.
         // With too few pieces next() throws NoSuchElementException, and extra pieces are ignored.
         Iterator<String> toks = Splitter.on(',').trimResults().split(color).iterator();
         int r = Integer.parseInt(toks.next());
         int g = Integer.parseInt(toks.next());
         int b = Integer.parseInt(toks.next());
         // The alpha fraction is scaled by 256 and truncated, mirroring formatColor's division by
         // 256.0: "0.5" gives (int)(0.5 * 256) = 128.
         int a = (int)(Double.parseDouble(toks.next()) * 256);
         return new Color(r, g, b, a);
      } else if (color.startsWith("rgb(") && color.endsWith(")")) {
         color = color.substring(4, color.length() - 1);
         Iterator<String> toks = Splitter.on(',').trimResults().split(color).iterator();
         int r = Integer.parseInt(toks.next());
         int g = Integer.parseInt(toks.next());
         int b = Integer.parseInt(toks.next());
         return new Color(r, g, b);
      } else {
         throw new IllegalArgumentException("Unexpected color format: '" + color + "'");
      }
   }

   /**
    * Produces the shortest form parseColor understands. getRGB packs alpha into the top byte, so 0
    * means fully transparent black only; a transparent color with any other channel set falls
    * through to the rgba form.
    */
   public static String formatColor(Color color)
   {
      if (color.getRGB() == 0) {
         return "transparent";
      } else if (color.getRGB() == 0xFFFFFFFF) {
         return "white";
      } else if (color.getRGB() == 0xFF000000) {
         return "black";
      } else if (color.getAlpha() == 255) {
         // Opaque colors keep only the low 24 bits: Color(255, 128, 0) gives "#ff8000", which
         // parseColor turns back into the same color.
         return String.format("#%06x", color.getRGB() & 0xFFFFFF);
      } else {
         // Alpha is written as alpha / 256.0, an exact binary fraction, so parseColor recovers it:
         // alpha 128 becomes "0.5" and comes back as 128.
         return String.format("rgba(%d, %d, %d, %s)",
                              color.getRed(),
                              color.getGreen(),
                              color.getBlue(),
                              Double.toString(color.getAlpha() / 256.0));
      }
   }

   /**
    * Inverse of paintToJson. The subclass comes from "type", then the shared angle ("angle") and
    * unit ("anchor") are set. An unknown tag throws IllegalStateException, and an unknown unit
    * name makes FitMode.valueOf throw.
    */
   private static Layer paintFromJson(JsonObject json)
   {
      Layer out;
      switch (json.getString("type")) {
         case "solid":
            out = solidPaintFromJson(json);
            break;
         case "gradient":
            out = gradientPaintFromJson(json);
            break;
         case "pattern":
            out = patternPaintFromJson(json);
            break;
         case "cellular":
            out = cellularPaintFromJson(json);
            break;
         case "texture":
            out = texturePaintFromJson(json);
            break;
         default:
            throw new IllegalStateException("Unexpected subclass of Paint: " + json.getString("type"));
      }
      out.setAngle(json.getFloat("angle"));
      out.setUnit(FitMode.valueOf(json.getString("anchor")));
      return out;
   }

   private static SolidColor solidPaintFromJson(JsonObject json)
   {
      SolidColor out = new SolidColor();
      out.setColor(parseColor(json.getString("color")));
      return out;
   }

   private static SolidFill gradientPaintFromJson(JsonObject json)
   {
      SolidFill out = new SolidFill();
      out.setColors(gradientFromJson(json.getObject("gradient")));
      return out;
   }

   private static ColorScheme gradientFromJson(JsonObject json)
   {
      ColorScheme value = new ColorScheme();
      value.setForeground(parseColor(json.getString("start")));
      value.setBackground(parseColor(json.getString("end")));
      return value;
   }

   static ShadowOffset effectFromJson(JsonObject json)
   {
      ShadowOffset out = new ShadowOffset();
      out.setAngle(json.getFloat("angle"));
      out.setDistance(json.getFloat("distance"));
      out.setOffsetX(json.getFloat("x"));
      out.setOffsetY(json.getFloat("y"));
      out.setMode(OffsetMode.valueOf(json.getString("mode")));
      return out;
   }

   private static TextureLayer patternPaintFromJson(JsonObject json)
   {
      TextureLayer out = new TextureLayer();
      out.setPattern(TextureType.valueOf(json.getString("pattern")));
      if (json.getObject("gradient") != null) {
         out.setGradient(gradientFromJson(json.getObject("gradient")));
      }
      return out;
   }

   private static Shatter cellularPaintFromJson(JsonObject json)
   {
      Shatter out = new Shatter();
      out.setDistancePower(json.getFloat("distancePower"));
      out.setRandomness(json.getFloat("randomness"));
      out.setWeights(new float[] {
              json.getFloat("f1"),
              json.getFloat("f2"),
              json.getFloat("f3"),
              json.getFloat("f4")
      });
      out.setTessellation(TessellationType.valueOf(json.getString("grid")));
      out.setGradient(gradientFromJson(json.getObject("gradient")));
      return out;
   }

   private static ImageLayer texturePaintFromJson(JsonObject json)
   {
      ImageLayer out = new ImageLayer();
      out.setScale(json.getFloat("scale"));
      out.setRandomizeOffset(json.getBoolean("randomizeOffset"));
      // A missing or empty id falls back to new UUID(0, 0), because passing empty text to
      // UUID.fromString would throw.
      if (json.has("texture") && json.getString("texture").length() > 0) {
         out.setImageId(UUID.fromString(json.getString("texture")));
      } else {
         out.setImageId(new UUID(0, 0));
      }
      return out;
   }

   public static <T> List<T> listFromJson(JsonArray value, Function<JsonObject, T> mapper)
   {
      List<T> out = new ArrayList<>();
      return fillList(value, out, mapper);
   }

   /**
    * Maps each element in index order and appends it to out without clearing the list, so items
    * already in out stay in front. An empty array adds nothing, and out is returned.
    */
   private static <T> List<T> fillList(JsonArray value, List<T> out, Function<JsonObject, T> mapper)
   {
      for (int i = 0; i < value.size(); ++i) {
         out.add(mapper.apply(value.getObject(i)));
      }
      return out;
   }

   /**
    * Maps each list element in order into a new array; fillList reproduces that same order on
    * load.
    */
   private static <T> JsonArray listToJson(List<T> value, Function<T, JsonObject> mapper)
   {
      JsonArray out = new JsonArray();
      for (int i = 0; i < value.size(); ++i) {
         out.add(mapper.apply(value.get(i)));
      }
      return out;
   }

   /**
    * The kerning mode is stored by name under "kerning", and fontFromJson reads the same key.
    */
   private static JsonObject fontToJson(FontSettings value)
   {
      JsonObject kerning = new JsonObject();
      kerning.put("kerning", value.getKerning().name());
      kerning.put("family", value.getFamily());
      kerning.put("size", value.getSize());
      kerning.put("posture", value.getPosture());
      kerning.put("weight", value.getWeight());
      kerning.put("width", value.getWidth());
      return kerning;
   }

   public static FontSettings fontFromJson(JsonObject json)
   {
      FontSettings out = new FontSettings();
      out.setFamily(json.getString("family"));
      out.setKerning(AntialiasMode.valueOf(json.getString("kerning")));
      out.setSize(json.getFloat("size"));
      out.setPosture(json.getFloat("posture"));
      out.setWeight(json.getFloat("weight"));
      out.setWidth(json.getFloat("width"));
      return out;
   }

   private static JsonObject textureSetToJson(FontConfig value)
   {
      JsonObject out = new JsonObject();
      // The format is stored by enum name under "type", next to the spritesheet packing options.
      out.put("type", value.getFormat().name());
      out.put("spritesheet", spritesheetToJson(value.getSpritesheet()));
      return out;
   }

   public static FontConfig textureSetFromJson(JsonObject json)
   {
      FontConfig out = new FontConfig();
      out.setFormat(FontFormat.valueOf(json.getString("type")));
      out.setSpritesheet(spritesheetFromJson(json.getObject("spritesheet")));
      return out;
   }

   private static JsonObject spritesheetToJson(PackerOptions value)
   {
      JsonObject out = new JsonObject();
      out.put("height", value.getHeight());
      out.put("width", value.getWidth());
      out.put("trim", value.getSizeConstraint().name());
      out.put("order", value.getSortOrder().name());
      out.put("square", value.getSquare());
      return out;
   }

   public static PackerOptions spritesheetFromJson(JsonObject json)
   {
      PackerOptions out = new PackerOptions();
      out.setHeight(json.getInt("height"));
      out.setWidth(json.getInt("width"));
      out.setSizeConstraint(SizeConstraint.valueOf(json.getString("trim")));
      out.setSortOrder(SortOrder.valueOf(json.getString("order")));
      out.setSquare(json.getBoolean("square"));
      return out;
   }

   /**
    * The text color goes under "background" as a formatColor string, and textLayerFromJson parses
    * it back with parseColor.
    */
   private static JsonObject textLayerToJson(TextContent value)
   {
      JsonObject out = new JsonObject();
      out.put("mode", value.getType().name());
      out.put("text", value.getText());
      out.put("background", formatColor(value.getColor()));
      return out;
   }

   public static TextContent textLayerFromJson(JsonObject json)
   {
      TextContent out = new TextContent();
      out.setType(ContentType.valueOf(json.getString("mode")));
      out.setText(json.getString("text"));
      out.setColor(parseColor(json.getString("background")));
      return out;
   }

   public static StyleList layersFromJson(JsonObject json)
   {
      StyleList out = new StyleList();
      // addAll appends the loaded styles to the list the new StyleList already owns.
      out.getStyles().addAll(drawLayersFromJson(json.getArray("layers")));
      return out;
   }

   /**
    * Only metadata is stored here; writeProject puts the image bytes into separate entries named
    * by list index.
    */
   public static JsonObject imagesToJson(ImageLibrary value)
   {
      JsonObject out = new JsonObject();
      out.put("images", listToJson(value.getImages(), ProjectIo::textureToJson));
      return out;
   }

   /**
    * Produces the same image metadata array as imagesToJson, without the wrapping object.
    */
   public static JsonArray texturesToJson(List<ImageAsset> value)
   {
      return listToJson(value, ProjectIo::textureToJson);
   }

   private static JsonObject textureToJson(ImageAsset value)
   {
      JsonObject out = new JsonObject();
      out.put("format", value.getFormat().name());
      out.put("name", value.getName());
      out.put("id", value.getId().toString());
      return out;
   }

   public static ImageLibrary imagesFromJson(JsonObject json)
   {
      ImageLibrary out = new ImageLibrary();
      out.getImages().addAll(texturesFromJson(json.getArray("images")));
      return out;
   }

   private static List<ImageAsset> texturesFromJson(JsonArray json)
   {
      return listFromJson(json, ProjectIo::textureFromJson);
   }

   /**
    * Data is left null here; readProject loads it afterwards from the texture entry with the same
    * index. A malformed id makes UUID.fromString throw IllegalArgumentException.
    */
   private static ImageAsset textureFromJson(JsonObject json)
   {
      ImageAsset out = new ImageAsset();
      out.setName(json.getString("name"));
      out.setFormat(ImageFormat.valueOf(json.getString("format")));
      out.setId(UUID.fromString(json.getString("id")));
      out.setData((byte[])null);
      return out;
   }

   private static List<TextStyle> drawLayersFromJson(JsonArray json)
   {
      return listFromJson(json, ProjectIo::drawLayerFromJson);
   }

   /**
    * Stores the base set by enum name, the additional characters as one string and the whitespace
    * flag, under the keys charsetFromJson reads.
    */
   private static JsonObject charsetToJson(CharacterSet2 value)
   {
      JsonObject out = new JsonObject();
      out.put("base", value.getType().name());
      out.put("additional", value.getCharacters());
      out.put("whitespace", value.isIncludeSpace());
      return out;
   }

   public static CharacterSet2 charsetFromJson(JsonObject json)
   {
      CharacterSet2 charset = new CharacterSet2();
      charset.setType(CharacterSet.valueOf(json.getString("base")));
      charset.setCharacters(json.getString("additional"));
      charset.setIncludeSpace(json.getBoolean("whitespace"));
      return charset;
   }

   public static void writeProjectFile(Document2 value, File sink) throws IOException
   {
      // writeProject closes the zip stream when it finishes, and through it this file stream.
      writeProject(value, new FileOutputStream(sink));
   }

   /**
    * Wraps the file in a BufferedInputStream because readProject's mark and reset need a stream
    * that supports them. Try-with-resources closes the file first. Any failure, including a
    * checked EffectException or IOException, is then rethrown unchanged through sneakyThrow.
    */
   public static Document2 readProjectFile(File source) throws EffectException, IOException
   {
      try (InputStream stream = new FileInputStream(source)) {
         return readProject(new BufferedInputStream(stream));
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   public static Document2 readProject(InputStream source)
      throws EffectException, IOException
   {
      // Makes three passes over the same archive, for the version, the JSON and then the texture
      // bytes, and each entry is found by a fresh scan from the start. source must support mark
      // and reset, as BufferedInputStream does.
      String version = readTextEntry(source, "version.txt");
      if (version == null) {
         throw new EffectException("Missing version");
      }
      // Non-numeric text throws NumberFormatException. Versions above 2 are refused, while 2 and
      // lower are accepted.
      int vi = Integer.parseInt(version);
      if (vi > 2) {
         throw new EffectException("Unknown version: '" + version + "'");
      }

      JsonObject json;
      try {
         json = readJsonEntry(source, "project.json");
      } catch (JsonParserException ex) {
         // Parse failures become an EffectException, with the parser's exception kept as the
         // cause.
         throw new EffectException("Invalid JSON", ex);
      }

      // Must run before projectFromJson so that a version 1 file has the textures section that the
      // converter reads.
      upgradeJson(json, vi);

      Document2 project = projectFromJson(json);
      List<ImageAsset> images = project.getImages().getImages();
      for (int i = 0; i < images.size(); ++i) {
         // Names must match the ones writeProject uses: the image at index i in the JSON array is
         // paired with texture-i plus its lower-cased format name. A missing entry leaves that
         // image's data null.
         images.get(i).setData(readBinaryEntry(source, "texture-" + i + "." + images.get(i).getFormat().name().toLowerCase()));
      }
      return project;
   }

   // Version 1 projects have no texture section; add an empty one.
   private static void upgradeJson(JsonObject json, int version)
   {
      // Also adds an empty "images" array when the section exists without one. Only version 1 is
      // changed; other versions pass through untouched.
      if (version == 1) {
         if (!json.has("textures")) {
            json.put("textures", new JsonObject());
         }
         JsonObject textures = json.getObject("textures");
         if (!textures.has("images")) {
            textures.put("images", new JsonArray());
         }
         version += 1;
      }
   }

   /**
    * Wraps stream in a new ZipInputStream and walks the entries in archive order. On a match that
    * same ZipInputStream is returned, positioned at the entry's data, and reading it yields only
    * that entry's bytes. Returns null when no entry has the name.
    */
   private static InputStream findZipEntry(InputStream stream, String name) throws IOException
   {
      ZipInputStream zip = new ZipInputStream(stream);
      ZipEntry entry = zip.getNextEntry();
      while (entry != null) {
         if (entry.getName().equals(name)) {
            return zip;
         }
         entry = zip.getNextEntry();
      }
      return null;
   }

   private static JsonObject readJsonEntry(InputStream stream, String name)
      throws JsonParserException, IOException
   {
      // The limit Integer.MAX_VALUE keeps the mark valid even after the whole archive is read. The
      // reset in finally therefore rewinds to the marked point after a full parse or a failure,
      // and the next lookup scans from the same start.
      stream.mark(Integer.MAX_VALUE);
      try {
         InputStream entry = findZipEntry(stream, name);
         if (entry == null) {
            return null;
         } else {
            // The cast requires the top-level JSON value to be an object; any other value throws
            // ClassCastException.
            return (JsonObject)JsonParser.any().from(entry);
         }
      } finally {
         stream.reset();
      }
   }

   /**
    * Uses the same mark, scan and reset steps as readJsonEntry and returns null when the entry is
    * absent. Checked exceptions escape unchecked through sneakyThrow.
    */
   private static byte[] readBinaryEntry(InputStream stream, String name)
   {
      try {
         stream.mark(Integer.MAX_VALUE);
         try {
            InputStream entry = findZipEntry(stream, name);
            if (entry == null) {
               return null;
            } else {
               return IOUtils.toByteArray(entry);
            }
         } finally {
            stream.reset();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   private static String readTextEntry(InputStream stream, String name)
   {
      try {
         stream.mark(Integer.MAX_VALUE);
         try {
            InputStream entry = findZipEntry(stream, name);
            if (entry == null) {
               return null;
            } else {
               // The entry is decoded as UTF-8, and the ASCII digits writeProject writes read back
               // unchanged.
               return IOUtils.toString(entry, Charsets.UTF_8);
            }
         } finally {
            stream.reset();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
   {
      // At each call site T is inferred as RuntimeException, so the compiler asks for no throws
      // clause. At run time the cast is erased, and the original throwable, checked or not,
      // propagates. The method never returns; the RuntimeException return type only lets callers
      // write throw sneakyThrow(t).
      throw (T)t;
   }

}
