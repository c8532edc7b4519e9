/*
 * Root of a project. It holds bitmap config, charset, font settings, text, style layers and image
 * library, each starting non-null, plus a version number that starts at 0. Two factories build one
 * TextStyle with a light gray fill and then a black stroke; the default factory also adds a dark
 * gray shadow. deepCopy goes through ProjectIo JSON and then puts the image bytes back by index.
 */
package font;

import java.awt.Color;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class Document2
	{
	private FontConfig bitmap = new FontConfig();
	private CharacterSet2 charset = new CharacterSet2();
	private FontSettings fontSettings = new FontSettings();
	private TextContent text = new TextContent();
	private StyleList layers = new StyleList();
	private ImageLibrary images = new ImageLibrary();
	private int version;

	public Document2()
		{
		}

	public ImageLibrary getImages()
		{
		return images;
		}

	public void setImages(ImageLibrary images)
		{
		this.images = images;
		}

	public int getVersion()
		{
		return version;
		}

	public void setVersion(int version)
		{
		this.version = version;
		}

	public StyleList getLayers()
		{
		return layers;
		}

	public void setLayers(StyleList layers)
		{
		this.layers = layers;
		}

	public TextContent getText()
		{
		return text;
		}

	public void setText(TextContent text)
		{
		this.text = text;
		}

	public CharacterSet2 getCharset()
		{
		return charset;
		}

	public void setCharset(CharacterSet2 charset)
		{
		this.charset = charset;
		}

	public FontSettings getFontSettings()
		{
		return fontSettings;
		}

	public void setFontSettings(FontSettings fontSettings)
		{
		this.fontSettings = fontSettings;
		}

	public FontConfig getBitmap()
		{
		return bitmap;
		}

	public void setBitmap(FontConfig bitmap)
		{
		this.bitmap = bitmap;
		}

	@Override
	public String toString()
		{
		return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
		}

	public static Document2 createDefaultDocument()
		{
		Document2 result = new Document2();

		TextStyle style = new TextStyle();

		PlainOutline fill = new PlainOutline();
		fill.setFill(new SolidColor(Color.lightGray));
		// The fill goes in before the stroke, so the list holds the fill first.
		style.getOutlines().add(fill);
		Stroke stroke = new Stroke();
		stroke.setFill(new SolidColor(Color.black));
		style.getOutlines().add(stroke);

		ShadowModel shadow = new ShadowModel();
		shadow.setColor(Color.darkGray);

		// The shadow keeps ShadowModel's other defaults: size 0.1, spread 0, NORMAL mode.
		style.getEffects().add(shadow);
		result.getLayers().getStyles().add(style);

		return result;
		}

	public static Document2 createPlainDocument()
		{
		Document2 result = new Document2();

		TextStyle style = new TextStyle();

		PlainOutline fill = new PlainOutline();
		fill.setFill(new SolidColor(Color.lightGray));
		style.getOutlines().add(fill);
		Stroke stroke = new Stroke();
		stroke.setFill(new SolidColor(Color.black));
		style.getOutlines().add(stroke);

		result.getLayers().getStyles().add(style);
		return result;
		}

	public Document2 deepCopy()
		{
		// Every other field comes from the JSON round trip. The copy must list the same images in
		// the same order, because bytes are matched by index.
		Document2 copy = ProjectIo.projectFromJson(ProjectIo.projectToJson(this));
		// image data is carried over from the original rather than through the serialized form
		for (int i = 0; i < images.getImages().size(); i++)
			{
			// setData stores the given array, so copy and original share the same byte arrays.
			copy.getImages().getImages().get(i).setData(images.getImages().get(i).getData());
			}
		return copy;
		}

	@Override
	public Object clone()
		{
		// super.clone is not called, so no Cloneable is needed and no CloneNotSupportedException
		// can occur.
		return deepCopy();
		}
	}
