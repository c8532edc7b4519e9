/*
 * Paints a wood-grain texture through FilterPainter. The filter is built in a static helper
 * because the constructor argument must be ready before the super call.
 */
package font;

import com.jhlabs.image.WoodFilter;

/**
 * Wood texture, optionally colored by a colormap.
 */
public class WoodEffect extends FilterPainter {

    /**
     * Instantiates a new instance.
     *
     * @param settings parameters
     */
    public WoodEffect(TextureLayer settings) {
        super(createFilter(settings));
    }

    private static WoodFilter createFilter(TextureLayer settings) {
        WoodFilter f = new WoodFilter();
        // A null image leaves the filter's colormap as constructed.
        if (settings.getGradient() != null) {
            f.setColormap(new GradientColormap(settings.getGradient()));
        }
        return f;
    }
}
