/*
 * Describes a cellular layer as plain properties: a tiling pattern, a randomness, a distance power,
 * four feature weights and a gradient colour scheme, all read and written through getters and
 * setters.
 */
package font;

public class Shatter extends Layer {

    /**
     * Starts as four zeros; setWeights replaces the array as given, and getWeights returns this
     * same array, so edits made through it change this layer.
     */
    private float weights[] = new float[4];

    private float distancePower;

    private float randomness;

    /**
     * Null until setTessellation is called, since no default is given.
     */
    private TessellationType tessellation;

    private ColorScheme gradient = new ColorScheme();

    public ColorScheme getGradient() {
        return gradient;
    }

    public void setGradient(final ColorScheme gradient) {
        this.gradient = gradient;
    }

    public TessellationType getTessellation() {
        return tessellation;
    }

    public void setTessellation(final TessellationType tessellation) {
        this.tessellation = tessellation;
    }

    public float getRandomness() {
        return randomness;
    }

    public void setRandomness(final float randomness) {
        this.randomness = randomness;
    }

    public float getDistancePower() {
        return distancePower;
    }

    public void setDistancePower(final float distancePower) {
        this.distancePower = distancePower;
    }

    public float[] getWeights() {
        return weights;
    }

    public void setWeights(final float weights[]) {
        this.weights = weights;
    }
}
