/*
 * Turns a pair's mean gap, smallest gap and both widths into a result.
 */
package font;

interface PairCompleter<X> {
	X complete(double score, double worst, double width1, double width2);
}
