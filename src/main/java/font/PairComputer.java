/*
 * Scores a left and right glyph pair, and the completer builds the result.
 */
package font;

interface PairComputer<T, X> { 
	X compute(T g1, T g2, PairCompleter<X> completer);
}
