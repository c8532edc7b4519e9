/*
 * Holds one parsed license record, made of its type number and its raw payload bytes.
 */
package font;

final class SignedField {
	int type;
	byte[] data;

	public SignedField(final int type, final byte[] data) {
		this.type = type;
		this.data = data;
	}
}
