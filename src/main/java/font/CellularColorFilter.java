/*
 * Cellular filter variant that adds a horizontal shift to each pixel's transformed coordinates
 * before sampling the cellular function, and computes the output pixels row by row.
 */
package font;

import com.jhlabs.image.CellularFilter;
import com.jhlabs.image.ImageMath;
import com.jhlabs.image.PixelUtils;

import java.awt.Rectangle;

final class CellularColorFilter extends CellularFilter {

	private float shift;
	
	public void setShift(float value) {
		shift = value;
	}
	
	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		int index = 0;
		int[] outPixels = new int[width * height];
		for ( int y = 0; y < height; y++ )
			for ( int x = 0; x < width; x++ )
				outPixels[ index++ ] = computePixel( x, y, inPixels, width, height );
		return outPixels;
	}

	public int computePixel( int x, int y, int[] inPixels, int width, int height ) {
		// The shift moves the pattern along x before scaling, so different shifts sample different
		// regions.
		float nx = m00 * x + m01 * y + shift;
		float ny = m10 * x + m11 * y;
		nx /= scale;
		ny /= scale * stretch;
		// The 1000 added here is subtracted again when the nearest feature point is mapped back to
		// a source pixel.
		nx += 1000;
		ny += 1000;
		int a = 0xff000000;
		float v = turbulence == 1 ? evaluate(nx, ny) : turbulence2(nx, ny, turbulence);
		// The value is doubled and multiplied by amount, so v 0.3 with amount 1 becomes 0.6.
		v *= 2*amount;
		if ( colormap != null ) {
			int rgb = colormap.getColor( v );
			if ( useColor ) {
				int srcx = ImageMath.clamp( (int) ((results[0].x-1000) * scale), 0, width-1 );
				int srcy = ImageMath.clamp( (int) ((results[0].y-1000) * scale), 0, height-1 );
				int srcRGB = inPixels[ srcy*width+srcx ];
				float d1 = results[0].distance;
				float d2 = results[1].distance;
				// f compares the two nearest feature distances: equal distances give 0, and a
				// point lying on a feature gives 1.
				float f = (d2-d1)/(d1+d2);
				f = ImageMath.smoothStep(coefficients[1], coefficients[0], f );
				rgb = ImageMath.mixColors( f, a, srcRGB );
			}
			return rgb;
		}
		else {
			// Without a colormap the output is opaque grey; 0.6 gives 153.
			int iv = PixelUtils.clamp( (int) (v * 255) );
			return a | iv << 16 | iv << 8 | iv;
		}
	}
	
}
