/*
 * Callback that receives a BitmapFont.
 */
package font;

public interface GlyphListener {
	void handle(BitmapFont source);
}
