/*
 * Halftone settings: a dot size, 0.02 by default, and a colored flag that starts off; both values
 * are stored without checks.
 */
package font;

public class Jitter extends Effect {

    private float amount = 0.02f;

    private boolean colored = false;

    public boolean isColored() {
        return colored;
    }

    public void setColored(final boolean colored) {
        this.colored = colored;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(final float amount) {
        this.amount = amount;
    }
}
