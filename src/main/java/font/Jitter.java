/*
 * An effect with a jitter amount, 0.02 by default, and an animation flag that starts off; both
 * values are stored without checks.
 */
package font;

public class Jitter extends Effect {

    private float amount = 0.02f;

    private boolean animated = false;

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(final boolean animated) {
        this.animated = animated;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(final float amount) {
        this.amount = amount;
    }
}
