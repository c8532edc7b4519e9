/*
 * Brightness and contrast settings as an effect; both values start at zero and are stored and
 * returned unchanged.
 */
package font;

public class Offset extends Effect {

    private float brightness;
    private float contrast;

    public float getBrightness() {
        return brightness;
    }

    public void setBrightness(final float brightness) {
        this.brightness = brightness;
    }

    public float getContrast() {
        return contrast;
    }

    public void setContrast(final float contrast) {
        this.contrast = contrast;
    }
}
