/*
 * Base64 with the standard alphabet: whole strings for the licence request and signature, and
 * single groups (three bytes to four characters and back) for Base64OutputStream.
 */
package font;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class BinaryEncoder {

	private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);

	private static final byte[] DECODE_TABLE = createDecodeTable();

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) throws IOException {
		try {
			return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Maps each ASCII character to its value: 0 to 63 for the alphabet, -1 for the '=' padding,
	 * -5 for white space and -9 for anything else.
	 */
	public static byte[] getDecodeTable(int options) {
		return DECODE_TABLE;
	}

	private static byte[] createDecodeTable() {
		byte[] table = new byte[128];
		Arrays.fill(table, (byte) -9);
		for (int i = 0; i < ALPHABET.length; i++) {
			table[ALPHABET[i]] = (byte) i;
		}
		table['='] = -1;
		table[' '] = table['\n'] = table['\r'] = table['\t'] = -5;
		return table;
	}

	/**
	 * Encodes the first count (1 to 3) bytes of source into the four characters of out, padded
	 * with '='.
	 */
	public static byte[] encode(byte[] out, byte[] source, int count, int options) {
		int bits = (source[0] & 0xFF) << 16 | (count > 1 ? (source[1] & 0xFF) << 8 : 0) | (count > 2 ? source[2] & 0xFF : 0);
		for (int i = 0; i < 4; i++) {
			out[i] = i <= count ? ALPHABET[(bits >> (18 - 6 * i)) & 0x3F] : (byte) '=';
		}
		return out;
	}

	/**
	 * Decodes four characters at sourceOffset into dest and returns how many bytes they hold.
	 */
	public static int decode(byte[] source, int sourceOffset, byte[] dest, int destOffset, int options) {
		int bits = 0;
		int count = 0;
		for (int i = 0; i < 4; i++) {
			byte value = DECODE_TABLE[source[sourceOffset + i] & 0x7F];
			if (value >= 0) {
				bits |= value << (18 - 6 * i);
				count++;
			}
		}
		for (int i = 0; i < count - 1; i++) {
			dest[destOffset + i] = (byte) (bits >> (16 - 8 * i));
		}
		return count - 1;
	}
}
