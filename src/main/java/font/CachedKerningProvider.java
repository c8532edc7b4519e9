/*
 * Serves kerning tables keyed by font family and text. It caches one bitmap-based AverageStats per
 * family and one kerning map per family and text. On each call it scales the cached amounts to the
 * requested size and strength.
 */
package font;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.tuple.Pair;

@Singleton
public class CachedKerningProvider implements KerningSource {
	private FontAnalyzer analyzer;
	private LoadingCache<String, AverageStats> averageCache = CacheBuilder.from("").build(CacheLoader.from(f -> loadAverage(f)));
	/**
	 * softValues lets the garbage collector drop cached kerning maps under memory pressure, in
	 * which case they are recomputed.
	 */
	private LoadingCache<Pair<String, String>, Map<Integer, List<Kerning>>> kerningCache = CacheBuilder.from("softValues").build(CacheLoader.from(p -> loadKerning(p)));
	
	@Inject
	public CachedKerningProvider(FontAnalyzer analyzer) {
		this.analyzer = analyzer;
	}
	
	private Map<Integer, List<Kerning>> loadKerning(Pair<String, String> fontAndText) {
		System.out.println("Loading kerning: " + fontAndText);
		Font font = new Font(fontAndText.getLeft(), Font.PLAIN, 10);
		// The family's averages come through averageCache, so they are computed once per family
		// and reused across texts.
		return analyzer.computeKerning(averageCache.getUnchecked(fontAndText.getLeft()), font, fontAndText.getRight());
	}

	private AverageStats loadAverage(String font) {
		System.out.println("Computing average: " + font);
		return analyzer.measureAverages(new Font(font, Font.PLAIN, 10), RenderMethod.BITMAP);
	}

	@Override
	public Map<Integer, List<Kerning>> computeKerning(Font font, String text, double magnitude) {
		Map<Integer, List<Kerning>> mag = new HashMap<>();
		Map<Integer, List<Kerning>> kerning = kerningCache.getUnchecked(Pair.of(font.getFamily(), text));
		for (Integer codepoint : kerning.keySet()) {
			List<Kerning> mk = new ArrayList<>();
			for (Kerning k : kerning.get(codepoint)) {
				// Amounts were measured at 100 points, so -6 at magnitude 1 and size 12 becomes
				// -0.72 and is kept, while size 8 gives -0.48, which is dropped.
				float kk = (float)(k.getAmount() * magnitude * (font.getSize2D() / 100));
				if (kk < -0.5) {
					mk.add(new Kerning(k.getCodepoint(), kk));
				}
			}
			// Characters with no remaining adjustment are left out of the result.
			if (mk.size() > 0) {
				mag.put(codepoint, mk);
			}
		}
		return mag;
	} 
}
