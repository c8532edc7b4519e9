/*
 * An outline drawn as a line around the shape. It defaults to width 0.04, a miter limit of 4, a
 * centred position, butt caps and mitre joins. Every setter stores its value as given, without
 * range checks.
 */
package font;

public class Stroke extends Outline {

    private float width = 0.04f;

    /**
     * Stored as given, with no lower bound enforced.
     */
    private float miterLimit = 4.0f;

    private StrokePosition position = StrokePosition.CENTER;

    private CapStyle cap = CapStyle.BUTT;

    private JoinStyle join = JoinStyle.MITRE;

    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(final float miterLimit) {
        this.miterLimit = miterLimit;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(final float width) {
        this.width = width;
    }

    public StrokePosition getPosition() {
        return position;
    }

    public void setPosition(final StrokePosition position) {
        this.position = position;
    }

    public CapStyle getCap() {
        return cap;
    }

    public void setCap(final CapStyle cap) {
        this.cap = cap;
    }

    public JoinStyle getJoin() {
        return join;
    }

    public void setJoin(final JoinStyle join) {
        this.join = join;
    }
}
