/*
 * Contract for an effect that takes an offset image at a given font size and returns the resulting
 * image.
 */
package font;

public interface ImageEffect {



    OffsetImage apply(float size, OffsetImage src);


}
