/*
 * Stores a kerning amount toward one following codepoint; toString shows printable ASCII
 * codepoints as the character plus its number, and any other codepoint as the number only.
 */
package font;

public class Kerning {

	private int codepoint;
	private float amount;
	
	public Kerning(int codepoint, float amount) {
		this.codepoint = codepoint;
		this.amount = amount;
	}

	public int getCodepoint() {
		return codepoint;
	}

	public float getAmount() {
		return amount;
	}
	
	@Override
	public String toString() {
		String charName = (codepoint >= 32 && codepoint < 127) ? ("" + (char) codepoint + " (" + codepoint + ")") : (codepoint + "");
		return charName + " " + amount;
	}
	
}
