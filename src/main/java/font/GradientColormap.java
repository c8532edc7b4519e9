/*
 * Maps values through a linear gradient from the scheme's foreground color at 0 to its background
 * color at 1.
 */
package font;

import com.jhlabs.image.Colormap;
import com.jhlabs.image.LinearColormap;

public class GradientColormap implements Colormap {

	private LinearColormap gradient;

	public GradientColormap(ColorScheme scheme) {
		gradient = new LinearColormap(scheme.getForeground().getRGB(), scheme.getBackground().getRGB());
	}
	
	@Override
	public int getColor(float v) {
		return gradient.getColor(v);
	}

}
