/*
 * Stores a shadow offset two ways, as x/y values and as an angle with a distance. The mode picks
 * which pair the shift getters compute from, and the other pair is kept but ignored.
 */
package font;

public class ShadowOffset {

    private float offsetX = 0.05f;

    private float offsetY = 0.05f;

    private float angle = 135f;

    private float distance = 0.07f;

    private OffsetMode mode = OffsetMode.ANGLE;

    public OffsetMode getMode() {
        return mode;
    }

    public void setMode(final OffsetMode mode) {
        this.mode = mode;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(final float angle) {
        this.angle = angle;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(final float distance) {
        this.distance = distance;
    }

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

    /**
     * In ANGLE mode x is sin(angle) times distance, with the angle in degrees; the defaults of 135
     * and 0.07 give about 0.0495.
     */
    public float getShiftX() {
        if (mode == OffsetMode.XY) {
            return offsetX;
        } else {
            return (float) (Math.sin(angle * (Math.PI / 180.0)) * distance);
        }
    }

    /**
     * In ANGLE mode y is minus cos(angle) times distance, so 0 degrees points to negative y and
     * the defaults give about 0.0495. A null mode also takes this branch.
     */
    public float getShiftY() {
        if (mode == OffsetMode.XY) {
            return offsetY;
        } else {
            return (float) (-Math.cos(angle * (Math.PI / 180.0)) * distance);
        }
    }
}
