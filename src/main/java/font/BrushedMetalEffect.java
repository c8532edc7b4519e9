/*
 * Paints shapes with a brushed-metal texture by handing FilterPainter a BrushedMetalFilter built
 * with its no-argument constructor.
 */
package font;

import com.jhlabs.image.BrushedMetalFilter;

/**
 * Brushed metal texture.
 */
public class BrushedMetalEffect extends FilterPainter {

    /**
     * Instantiates a new instance.
     *
     * @param settings parameters
     */
    public BrushedMetalEffect(TextureLayer settings) {
        super(new BrushedMetalFilter());
    }
}
