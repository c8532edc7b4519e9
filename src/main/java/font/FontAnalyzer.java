/*
 * Estimates kerning for a font by measuring, at 100 points, the horizontal gap between ordered
 * pairs of glyphs, taken either from rasterized pixel rows or from outline slices. Glyphs are
 * drawn in parallel on the injected executor, then each pair is scored as its own task. A score
 * function passes its mean gap, smallest gap and both widths to a completer that builds the
 * result. measureAverages reduces the gaps over a fixed character set to a mean and spread.
 * computeKerning uses that AverageStats, which must name the same method, to find pairs in a text
 * that sit too far apart.
 */
package font;

import com.google.common.collect.Maps;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.imageio.ImageIO;
import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FontAnalyzer {
	/**
	 * 26 uppercase letters, 26 lowercase letters and 10 digits, so measureAverages scores 62 * 62
	 * = 3844 ordered pairs.
	 */
	private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private ListeningExecutorService executor;
	
	@Inject
	public FontAnalyzer(ListeningExecutorService executor) {
		this.executor = executor;
	}

	/*
	 * Draws every letter of the text in parallel with the given drawer.
	 */
	private <T> List<T> drawGlyphs(Font font, String text, GlyphDrawer<T> drawer) {
		// No transform, antialiasing or fractional metrics, so outlines and advances are plain
		// units at the derived size.
		FontRenderContext frc = new FontRenderContext(null, false, false);
		List<ListenableFuture<T>> futures = new ArrayList<>();
		for (int i = 0; i < text.length(); ++i) {
			String val = new String(new int[] { text.charAt(i) }, 0, 1);
			futures.add(executor.submit(() -> drawer.draw(font, frc, val)));
		}

		// Futures.allAsList keeps submission order, so result element i belongs to text.charAt(i);
		// the pair loops rely on this when indexing glyphs.
		return awaitAll(futures);
	}

	private GlyphOutline createOutline(Font font, FontRenderContext frc, String letter) {
	    GlyphVector v = font.createGlyphVector(frc, letter);
	    GlyphOutline outline = new GlyphOutline();
	    outline.advance = v.getGlyphMetrics(0).getAdvanceX();
	    outline.outline = v.getOutline();
		
		return outline; 
	}
	
	/**
	 * Rasterizes the glyph and records, for each pixel row, how far the ink sits from the origin
	 * on the left and from the advance on the right.
	 */
	private GlyphBounds measureBitmap(Font font, FontRenderContext frc, String letter) {
	    GlyphVector v = font.createGlyphVector(frc, letter);
	    Shape outline = v.getOutline();
	    Rectangle box = outline.getBounds();
	    // A glyph with no ink, such as a space, gets one placeholder row with bearing -1 and zero
	    // width instead of an image.
	    if (box.width == 0 || box.height == 0) {
	    	GlyphBounds glyph = new GlyphBounds();
	    	glyph.top = 0;
	    	glyph.leftBearings = new int[] { -1 }; 
	    	glyph.rightBearings = new int[] { -1 };
	    	glyph.width = 0; 
	    	
	    	return glyph;
	    }
	    BufferedImage image = new BufferedImage(box.width, box.height, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D imageGraphics = (Graphics2D) image.getGraphics();
		imageGraphics.setColor(Color.WHITE);
		// Shifts the outline so the box's top-left corner lands on pixel (0,0); any non-zero gray
		// value counts as ink.
		imageGraphics.setTransform(AffineTransform.getTranslateInstance(-box.x, -box.y));
		imageGraphics.fill(outline);
	    WritableRaster raster = image.getRaster();

	    GlyphBounds glyph = new GlyphBounds();
	    glyph.top = box.y;
	    glyph.leftBearings = new int[box.height];
	    glyph.rightBearings = new int[box.height];
	    glyph.width = box.width;
	    
	    int advance = Math.round(v.getGlyphMetrics(0).getAdvanceX());
	    int leftBearing = box.x;
	    // With advance 60, box.x 5 and width 50, the space between the box and the advance is 5.
	    int rightBearing = advance - box.width - box.x;

	    for (int y = 0; y < box.height; y++) {
	    	final int[] pixels = new int[box.width];
	    	raster.getPixels(0, y, box.width, 1, pixels);

	    	// MIN_VALUE marks an empty row, and the right-hand scan runs only after the left scan
	    	// has found ink.
	    	glyph.leftBearings[y] = Integer.MIN_VALUE;
		    for (int x = 0; x < box.width; x++) {
		        if (pixels[x] > 0) {
		            glyph.leftBearings[y] = x + leftBearing;
		            break;
		        }
		    }
		    if (glyph.leftBearings[y] != Integer.MIN_VALUE) {
			    for (int x = box.width - 1; x >= 0; x--) {
			        if (pixels[x] > 0) {
			            // With width 50, last ink at x 47 and a base bearing of 5, the row's right
			            // bearing is 2 + 5 = 7.
			            glyph.rightBearings[y] = (box.width - 1 - x) + rightBearing;
			            break;
			        }
			    }
		    }
		    else {
		    	glyph.rightBearings[y] = Integer.MIN_VALUE;
		    }
	    }
	    
	    return glyph;
	}

	public AverageStats measureAverages(Font font, RenderMethod method) {
		// The caller's size is ignored, so gaps are always in units at 100 points.
		Font drawFont = font.deriveFont(100f);
		int size = alphabet.length();
		// One slot per ordered pair at left * 62 + right, holding that pair's mean gap and
		// smallest gap.
		double[] outcomes = new double[size * size];
		double[] worstOutcomes = new double[size * size];

		List<ListenableFuture<Object>> outcomeFutures = new ArrayList<>();
		if (method == RenderMethod.BITMAP) {
			List<GlyphBounds> glyphs = drawGlyphs(drawFont, alphabet, this::measureBitmap);
			computePairs(size, outcomes, worstOutcomes, outcomeFutures, glyphs, this::scoreBitmaps);
		} else if (method == RenderMethod.SHAPE) {
			List<GlyphOutline> glyphs = drawGlyphs(drawFont, alphabet, this::createOutline);
			computePairs(size, outcomes, worstOutcomes, outcomeFutures, glyphs, this::scoreShapes);
		}

		// All pair tasks must finish before the arrays are summarized; a failed task surfaces here
		// as a RuntimeException.
		awaitAll(outcomeFutures);
		double[] meanDeviation = new double[2];
		computeMeanDeviation(outcomes, meanDeviation);
		double[] worstMeanDeviation = new double[2];
		computeMeanDeviation(worstOutcomes, worstMeanDeviation);
		
		return new AverageStats(method, meanDeviation[0], meanDeviation[1], worstMeanDeviation[0], worstMeanDeviation[1]);
	}

	/**
	 * Each pair task writes only its own index, so no two tasks share a slot; the caller must
	 * await outcomeFutures before reading the arrays.
	 */
	private <T> void computePairs(int size, double[] outcomes, double[] worstOutcomes, List<ListenableFuture<Object>> outcomeFutures, List<T> glyphs, PairComputer<T, ?> pairComputer) {
		for (int y = 0; y < size; ++y){ 
			for (int x = 0; x < size; ++x) {
				final int idx = y * size + x;
				T g1 = glyphs.get(y);
				T g2 = glyphs.get(x);
				
				outcomeFutures.add(executor.submit(() -> {
					pairComputer.compute(g1, g2, (mean, worst, w1, w2) -> {
						outcomes[idx] = mean;
						worstOutcomes[idx] = worst;
						return null; 
					});
					return null;
				}));
			}
		}
	}

	public Map<Integer, List<Kerning>> computeKerning(AverageStats averages, Font font, String text) {
		if (averages.getMethod() == RenderMethod.BITMAP) {
			return computeKerningMap(averages, font, text, this::measureBitmap, this::scoreBitmaps);
		}
		else if (averages.getMethod() == RenderMethod.SHAPE) {
			return computeKerningMap(averages, font, text, this::createOutline, this::scoreShapes);
		}
		else {
			throw new IllegalArgumentException("Unexpected method: " + averages.getMethod());
		}
	}
	
	/**
	 * Scores each character of the text as the left glyph against every character as its
	 * neighbour, including itself. The result maps each left code point to one Kerning per
	 * neighbour, in text order.
	 */
	private <T> Map<Integer, List<Kerning>> computeKerningMap(AverageStats averages, Font font, String text, GlyphDrawer<T> glyphDrawer, PairComputer<T, Kerning> pairComputer) {
		Map<Integer, List<Kerning>> kerning = new HashMap<>();

		Font drawFont = font.deriveFont(100f);
		int size = text.length();

		List<T> glyphs = drawGlyphs(drawFont, text, glyphDrawer);
		
		List<ListenableFuture<Kerning>> kerningFutures = new ArrayList<>();
		Map<Integer, List<ListenableFuture<Kerning>>> futuresByCharacter = new HashMap<>(); 
		for (int y = 0; y < size; ++y){ 
			char textLetter = text.charAt(y);
			// Only letters and digits get entries as the left glyph, but any character can be a
			// neighbour. For a repeated letter, the later put replaces the earlier list.
			if (Character.isDigit(textLetter) || Character.isAlphabetic(textLetter)) {
				List<ListenableFuture<Kerning>> kerningCharFutures = new ArrayList<>();
				futuresByCharacter.put((int) textLetter, kerningCharFutures);
				
				for (int x = 0; x < size; ++x) {
					char textNeighbor = text.charAt(x);
					T gLetter = glyphs.get(y);
					T gNeighbor = glyphs.get(x);
					
					ListenableFuture<Kerning> future = executor.submit(() -> {
						return pairComputer.compute(gLetter, gNeighbor, (distance, worstDistance, leftWidth, rightWidth) -> {
							double penalty = 0; 
							// A pair is tightened only if its gap exceeds the reference mean. With
							// mean 20, deviation 5, gap 30 and smallest gap 12, the penalty is
							// min(2, 2) * 12 / 4 = 6. The penalty is capped at the neighbour's
							// width, so the amount here is -6.
							if (distance > averages.getMean()) {
								penalty = Math.min(rightWidth, 
										Math.min(2, ((distance - averages.getMean()) / averages.getDeviation())) * worstDistance / 4
									);
							}
							return new Kerning(textNeighbor, (float) -penalty);
						});
					});
					
					kerningFutures.add(future);
					kerningCharFutures.add(future);
				}
			}
		}

		awaitAll(kerningFutures);
		// transformValues returns a lazy view that repeats the conversion on each access; since
		// every future is already done, each get returns at once.
		return Maps.transformValues(futuresByCharacter, v -> {
			try { 
				return Futures.allAsList(v).get(); 
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}});
	} 
	
	/**
	 * Stores the mean in outcome[0] and the population standard deviation (dividing by n) in
	 * outcome[1]; for [1, 3] these are 2 and 1.
	 */
	private void computeMeanDeviation(double[] outcomes, double[] outcome) {
		double mean = 0.0;
		for (int i = 0; i < outcomes.length; ++i) {
			mean += outcomes[i];
		}
		mean /= outcomes.length;
		double deviation = 0.0;
		for (int i = 0; i < outcomes.length; ++i) {
			deviation += (mean - outcomes[i]) * (mean - outcomes[i]);
		}
		deviation = Math.sqrt(deviation / outcomes.length);
		outcome[0] = mean;
		outcome[1] = deviation;
	}
	
	private <X> X scoreBitmaps(GlyphBounds glyph1, GlyphBounds glyph2, PairCompleter<X> completer) {
		// We always assume that glyph2 is to the right of glyph1 
		int minY = Math.max(glyph1.top, glyph2.top);
		// Rows are compared in shared baseline-relative coordinates, so only the vertical overlap
		// of both boxes is scanned.
		int maxY = Math.min(glyph1.top + glyph1.leftBearings.length, glyph2.top + glyph2.leftBearings.length);
		int worstDistance = Integer.MAX_VALUE;		
		double distance = 0; int distanceRows = 0;
		
		for (int y = minY; y < maxY; ++y) {
			int r1 = glyph1.rightBearings[y - glyph1.top];
			int l2 = glyph2.leftBearings[y - glyph2.top];
			if (r1 == Integer.MIN_VALUE || l2 == Integer.MIN_VALUE) {
				// only count rows where both letters are visible
				continue;
			}

			// Gap between glyph1's last ink and glyph2's first ink when glyph2 starts at glyph1's
			// advance: bearings 7 and 3 give 10, and a negative value means the inks overlap.
			int bearingDistance = r1 + l2;
			++distanceRows;
			worstDistance = Math.min(worstDistance, bearingDistance);
			distance += bearingDistance;
		}

		// The score is the mean gap over rows inked in both glyphs, and worstDistance keeps the
		// narrowest row.
		double score = distance / distanceRows;
		return completer.complete(score, worstDistance, glyph1.width, glyph2.width);
	}
	
	private <X> X scoreShapes(GlyphOutline glyph1, GlyphOutline glyph2, PairCompleter<X> completer) {
		final String debug = null;
		Area a1 = new Area(glyph1.outline);
		Rectangle2D o1 = a1.getBounds2D();

		Area a2 = new Area(glyph2.outline);
		// Moves the second outline to the first glyph's advance, where it would be set without
		// kerning.
		a2.transform(AffineTransform.getTranslateInstance(glyph1.advance, 0));
		Rectangle2D o2 = a2.getBounds2D();

		double minY = Math.max(o1.getMinY(), o2.getMinY());
		double maxY = Math.min(o1.getMaxY(), o2.getMaxY());
		double worstDistance = Double.MAX_VALUE;		
		double distance = 0; int distanceRows = 0;
		
		final int subSteps = 20;
		// The vertical overlap is split into 20 equal bands; an overlap of 80 units gives bands 4
		// units tall.
		double ystep = (maxY - minY) / subSteps;
		Graphics2D g2 = null;
		BufferedImage image = null;
		
		if (debug != null) {
			Area merged = new Area(a1);
			merged.add(a2);
			image = new BufferedImage(merged.getBounds().width + 2, merged.getBounds().height + 2, BufferedImage.TYPE_INT_ARGB);
			g2 = (Graphics2D) image.getGraphics();
			g2.setColor(Color.black);
			g2.translate(-merged.getBounds().x, -merged.getBounds().y);
			g2.draw(merged);
		}
		
		for (int y = 0; y < subSteps; ++y) {
			double midY = minY + ystep * y;
			// Each band runs from the first shape's left edge to the second shape's right edge, so
			// intersecting with it keeps each shape's slice within the band.
			Area scan = new Area(new Rectangle2D.Double(o1.getMinX(), midY, o2.getMaxX() - o1.getMinX(), ystep));
			Area w1 = new Area(a1);
			w1.intersect(scan);
			double shape1X = w1.getBounds2D().getMaxX();

			Area w2 = new Area(a2);
			w2.intersect(scan);
			double shape2X = w2.getBounds2D().getMinX();
			
			if (w1.isEmpty() || w2.isEmpty()) {
				// Ignore rows where either letter isn't visible.
			}
			else {
				++distanceRows;
				worstDistance = Math.min(worstDistance, shape2X - shape1X);
				distance += shape2X - shape1X;
				
				if (g2 != null) {
					g2.setColor(Color.red);
					g2.drawLine((int) shape1X, (int) midY, (int) shape1X, (int) (midY + ystep));
					g2.drawLine((int) shape2X, (int) midY, (int) shape2X, (int) (midY + ystep));
				}
			}			
		}

		if (g2 != null) {
			try {
				ImageIO.write(image, "png", new File(debug));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The score is the mean gap over bands where both slices are non-empty, and the widths
		// passed on are those of the outline bounding boxes.
		double score = distance / distanceRows;
		return completer.complete(score, worstDistance, glyph1.outline.getBounds2D().getWidth(), glyph2.outline.getBounds2D().getWidth());
	}

	/**
	 * Returns the results in input order; an interruption or a failed task is rethrown wrapped in
	 * a RuntimeException.
	 */
	private <T> List<T> awaitAll(List<? extends ListenableFuture<T>> futures) {
		try {
			return Futures.allAsList(futures).get();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (ExecutionException e) {
			throw new RuntimeException(e);
		}
	}
}
