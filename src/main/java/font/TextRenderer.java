/*
 * Turns a font document into a BitmapFont. render first lays out one outline per displayable
 * character. It then draws each glyph's image as its own task on the shared executor, packs the
 * images into atlas pages and builds glyph records from the packed positions and image offsets.
 * Kerning pairs chosen by the kerning mode are attached last. Each image is keyed by its glyph's
 * one-character string, and that key links the sprite sorter, the packed resources and the glyph
 * loop.
 */
package font;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class TextRenderer {
  private KerningSource kerningSource;
  private ListeningExecutorService executor;
  private ImageCache imageCache;
  /**
   * Preset textures, searched after the document's own images when an image fill is resolved.
   */
  private List<ImageAsset> presets;

  @Inject
  public TextRenderer(ListeningExecutorService executor, KerningSource kerningSource, ImageCache imageCache, @Named("presets") List<ImageAsset> presets) {
    this.executor = executor;
    this.kerningSource = kerningSource;
    this.imageCache = imageCache;
    this.presets = presets;
  }

  public BitmapFont render(Document2 document) {
    FontSettings fontSettings = document.getFontSettings();
    FontConfig fontConfig = document.getBitmap();
    CharacterSet2 characters = document.getCharset();
    GlyphList glyphs = layoutGlyphs(fontSettings, characters);

    // Blocks until every glyph image is drawn, so the sorter holds one image per character key
    // before packing starts.
    SpriteSorter sorter = renderGlyphImages(fontSettings, fontConfig, document.getImages(), document.getLayers().getStyles(), glyphs);
    AtlasPacker packer = new AtlasPacker(fontConfig.getSpritesheet());
    FontResources resources = packer.render(sorter);
    BitmapFont font = buildGlyphs(document, glyphs, sorter, resources);

    // Runs after the glyphs are built. A glyph whose id has no entry in the map gets no kerning
    // pairs added.
    Map<Integer,List<Kerning>> kerningMaps = buildKerningMaps(fontSettings, characters);
    for (Glyph glyph : font.getGlyphs()) {
      List<Kerning> kerns = kerningMaps.get(glyph.getId());
      if(kerns!=null)
      glyph.getKernings().addAll(kerns);
    }
    return font;
  }

  private Map<Integer, List<Kerning>> buildKerningMaps(FontSettings fontSettings, CharacterSet2 characters) {
    AntialiasMode mode = fontSettings.getKerning();
    Map<Integer, List<Kerning>> map;
    // Only the three AUTO modes compute kerning, passing 0.25, 0.66 or 1.00. Any other mode yields
    // an empty map, so render attaches no pairs.
    switch(mode) {

      case AUTO_LIGHT :
        map = kerningSource.computeKerning(createFont(fontSettings), characters.getCharset(), 0.25);
        break;
      case AUTO_MEDIUM :
        map = kerningSource.computeKerning(createFont(fontSettings), characters.getCharset(), 0.66);
        break;
      case AUTO_HEAVY :
        map = kerningSource.computeKerning(createFont(fontSettings), characters.getCharset(), 1.00);
        break;
      default:
        map = new HashMap<>();


    }
    return map;

  }

  /**
   * Builds one Glyph per layout entry, in layout order, from the packed atlas rectangle, the drawn
   * image's offsets and the truncated horizontal advance. The base is fixed at 100, and the float
   * size is truncated, so 12.9 becomes 12.
   */
  private BitmapFont buildGlyphs(Document2 document, GlyphList glyphs, SpriteSorter sorter, FontResources resources) {
    BitmapFont font = new BitmapFont();

    font.setName(document.getFontSettings().getFamily());
    font.setSize((int) document.getFontSettings().getSize());
    font.setBase(100);

    font.getPages().addAll(resources.getPages());

    for (GlyphEntry layout : glyphs) {
      // An interrupt aborts the whole build with an unchecked exception instead of returning a
      // partial font.
      if(Thread.currentThread().isInterrupted()) throw new RuntimeException(new InterruptedException());
      char character = layout.getCharacter();
      // Builds the same one-character key that renderGlyphImages used to store the image, so both
      // lookups below find it.
      String chars = new String(new int[]{character},0,1);

      // get position and size
      FontEntry fontEntry = resources.findEntry(chars);
      OffsetImage image = sorter.getBitmap(chars);

      int x = fontEntry.getPosition().x;
      int y = fontEntry.getPosition().y;
      int xoffset = image.getOffsetX();
      int yoffset = image.getOffsetY();
      int width = fontEntry.getInfo().getSize().width;
      int height = fontEntry.getInfo().getSize().height;
      // The fractional advance is truncated, so 7.8 becomes 7.
      int advance = (int) layout.getMetrics().getAdvanceX();

      int page = fontEntry.getPage();

      Rectangle rect = new Rectangle(x,y,width,height);
      Glyph glyph = new Glyph(character, rect, xoffset, yoffset, advance, page);

      font.getGlyphs().add(glyph);
    }
    return font;
  }

  /**
   * Draws every glyph on the executor, one task per glyph, and collects the images in a new
   * SpriteSorter keyed by character. For GameMaker output, each image is then padded against the
   * smallest y offset of all sprites.
   */
  private SpriteSorter renderGlyphImages(final FontSettings fontSettings, FontConfig config, final ImageLibrary images, final List<TextStyle> styles, final GlyphList glyphs) {


    final SpriteSorter sorter = new SpriteSorter();

    List<ListenableFuture<?>> futures = new ArrayList<>();


    for (final GlyphEntry glyph : glyphs) {

      Runnable r = () -> {
        OffsetImage image = drawGlyph(fontSettings, images, styles, sorter, glyph);

        // Tasks run on several pool threads at once, so writes to the shared sorter are serialised
        // by locking the sorter itself.
        synchronized (sorter) {
          sorter.addBitmap(glyph.getCharacter() + "", image);
        }

      };

      ListenableFuture<?> future = executor.submit(r);
      futures.add(future);
    }

    try {
      // Waits for all tasks. allAsList fails as soon as any task throws, and get also fails if
      // this thread is interrupted while waiting.
      Futures.allAsList(futures).get();
    } catch (InterruptedException | ExecutionException e) {
      System.out.println("cancel!");

      // cancel(true) interrupts tasks that are still running, and their interrupt checks in
      // drawGlyph then return empty images early.
      for (ListenableFuture<?> future : futures) {
        future.cancel(true);
      }

      throw new RuntimeException(e);
    }

    if(config.getFormat() == FontFormat.GAMEMAKER) {
      //do some padding on GameMaker images
      int deltaY = Integer.MAX_VALUE;

      // This loop leaves deltaY as the smallest y offset over all sprites, so offsets -9, -14 and
      // -3 give -14.
      for (FontInfo2 sprite : sorter.getSprites(SortOrder.HEIGHT)) {
        OffsetImage offsetImage = sorter.getBitmap(sprite.getName());
        deltaY = Math.min(offsetImage.getOffsetY(), deltaY);
      }

      BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
      for (FontInfo2 sprite : sorter.getSprites(SortOrder.HEIGHT)) {
        OffsetImage offsetImage = sorter.getBitmap(sprite.getName());
        int dX = offsetImage.getOffsetX();

        // Merges in a 1x1 transparent image at the sprite's own x offset and deltaY. It then
        // merges an empty image two pixels wider and taller, placed one pixel up and to the left.
        // With x offset 3 and deltaY -14, these sit at (3,-14) and (2,-15). The result replaces
        // the sprite under the same name.
        OffsetImage offsetImage1 = offsetImage.merge(new OffsetImage(img, dX, deltaY));
        OffsetImage offsetImage2 = offsetImage1.merge(new OffsetImage(new BufferedImage(offsetImage1.getWidth()+2,offsetImage1.getHeight()+2,BufferedImage.TYPE_INT_ARGB), dX - 1, deltaY - 1));
        sorter.addBitmap(sprite.getName(), offsetImage2);
      }

    }


    return sorter;
  }

  /**
   * Produces one image per enabled style by drawing and merging that style's enabled outlines and
   * then running its enabled effects in order. The style images are merged and trimmed. An empty
   * OffsetImage is returned when the task is interrupted or no style yields anything.
   */
  private OffsetImage drawGlyph(final FontSettings fontSettings, final ImageLibrary images, final List<TextStyle> styles, final SpriteSorter sorter, final GlyphEntry glyph) {



    Shape shape = glyph.getShape();

    List<OffsetImage> results = new ArrayList<>();

    for (TextStyle style : styles) {
      if(style.isEnabled()) {


    //document  styles
    List<Outline> outlines = style.getOutlines();

    List<OffsetImage> outlineImages = new ArrayList<>();

    //apply drawers
    for (Outline drawer : outlines) {
      // Checked before each outline, so a cancelled task stops between drawing steps instead of
      // finishing the glyph.
      if(Thread.currentThread().isInterrupted())  {
        System.out.println("Interrupted draw");
        return new OffsetImage(null);
      }
      if(!drawer.isEnabled()) continue;

      ShapeDrawer effect = createDrawer(drawer);
      ShapeEffect paint = createPaint(images, drawer.getFill());
      // The Random is seeded with the character code, so a character draws the same way on every
      // run, whichever thread draws it.
      OffsetImage image = effect.draw(shape, new Random(glyph.getCharacter()), fontSettings.getSize(), paint);

      outlineImages.add(image);
    }


    //merge images
    if(outlineImages.size()==0) continue;

    // A style whose outlines are all disabled leaves outlineImages empty and is skipped, along with
    // its effects. Otherwise the outlines fold left to right into index 0, so outlines A, B and C
    // end up as merge(merge(A, B), C).
    while (outlineImages.size() > 1) {
      outlineImages.set(0, outlineImages.get(0).merge(outlineImages.get(1)));
      outlineImages.remove(1);
    }

    OffsetImage image = outlineImages.get(0);


    //apply effects
    List<Effect> effects = style.getEffects();
    for (Effect effect : effects) {
      if(Thread.currentThread().isInterrupted()) {
        System.out.println("Interrupted effect");
        return new OffsetImage(null);
      }

      if(effect.isEnabled()) {
        // Effects are skipped on an empty image, which therefore stays empty.
        if(   !image.isEmpty()) {
          ImageEffect imageEffect = createEffect(effect);
          image = imageEffect.apply(fontSettings.getSize(), image);
        }
      }
    }
        results.add(image);
      }

    }

    if(results.size() == 0) {
      return new OffsetImage(null);
    }

    if (results.size() > 0) {
      // The same left-to-right fold as for outlines, this time across styles in list order.
      while (results.size() > 1) {
        results.set(0, results.get(0).merge(results.get(1)));
        results.remove(1);
      }
    }

    // Trimmed with an alpha threshold of 10 before the image is stored in the sorter.
    return results.get(0).trimByAlpha(10);
  }

  /**
   * Maps each effect model to its image effect by runtime type, and the first matching instanceof
   * branch wins. Any other type throws IllegalArgumentException, which fails that glyph's task and
   * so the whole render.
   */
  private ImageEffect createEffect(Effect e) {
    if (e instanceof ShadowStyle) {
      return new ShadowEffect((ShadowStyle) e);
    } else if (e instanceof Jitter) {
      return new HalftoneEffect((Jitter) e);
    } else if (e instanceof Highlight) {
      return new GlossEffect((Highlight) e);
    } else if (e instanceof Smoothing) {
      return new GaussianBlurEffect((Smoothing) e);
    } else if (e instanceof AlphaThresholdSettings) {
      return new AlphaThresholdEffect((AlphaThresholdSettings) e);
    } else if (e instanceof Offset) {
      return new ContrastEffect((Offset) e);
    } else if (e instanceof PixelateSettings) {
      return new PixelateEffect((PixelateSettings) e);
    } else if (e instanceof DistortionSettings) {
      return new DistortionEffect((DistortionSettings) e);
    } else if (e instanceof EmbossModel) {
      return new EmbossEffect();
    }


    else throw new IllegalArgumentException("Unknown effect model: " + e.getClass());
  }

  /**
   * Each charset position yields at most one entry, in charset order, and characters the font
   * cannot display are dropped. Iteration is by UTF-16 char, so a supplementary character is
   * handled as two separate surrogate units.
   */
  private GlyphList layoutGlyphs(final FontSettings fontSettings, final CharacterSet2 characters) {
    GlyphList results = new GlyphList();

    // Built by the same createFont used for kerning, so the outlines and the kerning pairs come
    // from identical font attributes.
    Font awt = createFont(fontSettings);
    String charset = characters.getCharset();
    GlyphProvider glyphSource = new FontGlyphSource(awt);

    for(int i=0; i<charset.length(); i++) {
      List<ShapeTransform> trans = new ArrayList<>();
      char character = charset.charAt(i);
      GlyphEntry layout = glyphSource.getGlyph(character, characters.getCharset());

      if(layout!=null) {

        for (ShapeTransform tran : trans) {
          Shape shape = layout.getShape();
          shape = tran.transform(new Random(character), fontSettings.getSize(), shape);
          layout.setShape(shape);
        }

        results.add(layout);
      }
    }

    return results;
  }

  /**
   * Maps a fill model to its painter by runtime type. A TextureLayer whose pattern is not CHECKER,
   * METAL or WOOD leaves the switch and reaches the final throw, as does any unlisted type.
   */
  private ShapeEffect createPaint(ImageLibrary images, Layer paint) {

    if (paint instanceof SolidColor) {
      return new MatteEffect((SolidColor) paint);
    } else if (paint instanceof TextureLayer) {
      TextureLayer model = (TextureLayer) paint;

      switch (model.getPattern()) {

        case CHECKER:
          return new ScalingTexturePainter(model);
        case METAL:
          return new BrushedMetalEffect(model);
        case WOOD:
          return new WoodEffect(model);
        default:
          break;

      }

    } else if (paint instanceof SolidFill) {
      return new GradientEffect((SolidFill) paint);
    } else if (paint instanceof Shatter) {
      return new CellularPainter((Shatter) paint);
    } else if (paint instanceof ImageLayer) {
      ImageLayer model = (ImageLayer) paint;

      // The image comes from the cache, which searches the document's images first and the presets
      // second. It is null when the id matches neither.
      return new TexturedEffect(model, imageCache.getImage(images, presets, model.getImageId()));
    }

    throw new IllegalArgumentException("Unknown paint: " + paint.getClass());
  }

  /**
   * A PlainOutline gets a fill drawer and a Stroke gets a stroke drawer; any other outline type
   * throws.
   */
  private ShapeDrawer createDrawer(final Outline drawer) {

    if(drawer instanceof PlainOutline)  {

      return new ShapeFillDrawer((PlainOutline) drawer);
    }  else if(drawer instanceof Stroke)  {
      return new StrokeEffect((Stroke) drawer);
    }

    else throw new IllegalArgumentException("Unknown draw: " + drawer.getClass());
  }

  /**
   * Builds the AWT font from an attribute map so that width, weight, size, posture and family all
   * apply, with kerning switched on.
   */
  private Font createFont(final FontSettings fontSettings) {

    Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
    map.put(TextAttribute.WIDTH, fontSettings.getWidth());
    map.put(TextAttribute.WEIGHT, fontSettings.getWeight());
    map.put(TextAttribute.SIZE, fontSettings.getSize());
    map.put(TextAttribute.POSTURE, fontSettings.getPosture());
    map.put(TextAttribute.FAMILY, fontSettings.getFamily());
    map.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
    return new Font(map);
  }
}
