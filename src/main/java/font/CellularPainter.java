/*
 * Paints shapes with a cellular noise pattern configured from a Shatter layer. Each apply
 * rescales the pattern and shifts it by a random amount before the inherited painting runs.
 */
package font;

import com.jhlabs.image.CellularFilter;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Random;

/**
 * Paints objects with a "cellular" filter.
 */
public class CellularPainter extends FilterPainter {

	private CellularColorFilter filter;
	
	public CellularPainter(Shatter settings) {
		super(createFilter(settings));
		// The superclass constructor has stored the filter built below in op, so this cast
		// recovers the shift setter.
		filter = (CellularColorFilter) op;
	}
	
	private static CellularFilter createFilter(Shatter settings) {
		CellularFilter filter = new CellularColorFilter();
		// Four weights are read, so the array needs at least four entries.
		float[] weights = settings.getWeights();
		filter.setF1(weights[0]);
		filter.setF2(weights[1]);
		filter.setF3(weights[2]);
		filter.setF4(weights[3]);
		filter.setRandomness(settings.getRandomness());
		filter.setDistancePower(settings.getDistancePower());
		filter.setGridType(settings.getTessellation().ordinal());
		filter.setColormap(new GradientColormap(settings.getGradient()));
		return filter;
	}
	
	@Override
	public void apply(Shape shape, Random random, float scale, Graphics2D graphics, int width, int height) {
		float s = scale / 3;
		filter.setScale(s);
		// The shift is 0 to 999 times scale; with scale 30 the filter scale is 10 and the shift is
		// at most 29970.
		float shift = random.nextInt(1000)*scale;
		filter.setShift(shift);		
		super.apply(shape, random, scale, graphics, width, height);
	}

}
