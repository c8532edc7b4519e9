/*
 * Maps the settings to the filter's brightness and contrast, then filters a copy of the input.
 */
package font;

import com.jhlabs.image.ContrastFilter;

/**
 * Adjusts the contrast of an image.
 */
public class ContrastEffect implements ImageEffect
	{
	private Offset settings;

	public ContrastEffect(Offset settings)
		{
		this.settings = settings;
		}

	@SuppressWarnings("deprecation")
	@Override
	public OffsetImage apply(float size, OffsetImage input)
		{
		OffsetImage result = input.copy();
		ContrastFilter contrast = new ContrastFilter();
		float brightness = settings.getBrightness();
		float amount = settings.getContrast();
		// Only positive values are boosted, so 0.2 becomes brightness 1.3 while −0.2 stays at 0.8.
		if (brightness > 0)
			{
			brightness *= 1.5f;
			}
		if (amount > 0)
			{
			amount *= 1.5f;
			}
		contrast.setBrightness(1 + brightness);
		contrast.setContrast(1 + amount);
		// The input image is the source and the copy's image the destination.
		contrast.filter(input.getImage(), result.getImage());
		return result;
		}
	}
