/*
 * Integer bit helpers used for power-of-two sizing.
 */
package font;

public class MathUtils {
	public static int nextPowerOfTwo(int n) {
		// Smears the highest set bit rightward: 100 becomes 99, then 127, and 128 is returned. An
		// exact power such as 64 returns 64.
		n -= 1;
		n |= n >> 1;
		n |= n >> 2;
		n |= n >> 4;
		n |= n >> 8;
		n |= n >> 16;
		return n + 1;
	}

	/**
	 * Adds 2^(32 - y - leading zeros of x) to x.
	 */
	public static int alignUp(int x, int y) {
		// With x=100, which has 25 leading zeros, and y=3, this adds 2^4 to give 116.
		int exp = Integer.numberOfLeadingZeros(x);
		return x + (1 << (32 - y - exp));
	}
}
