/*
 * One kerning line of an AngelCode font: the first and second code points and the amount.
 */
package font;

public class KerningEntry {

	private int first;
	private int second;
	private int amount;

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
