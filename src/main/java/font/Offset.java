/*
 * Holds a plain x and y displacement as an effect; both values start at zero and are stored and
 * returned unchanged.
 */
package font;

public class Offset extends Effect {

    private float offsetX;
    private float offsetY;

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(final float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(final float offsetY) {
        this.offsetY = offsetY;
    }
}
