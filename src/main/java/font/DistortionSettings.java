/*
 * Holds the type, amount and scale DistortionEffect reads: TWIRL with 0.1 and 0.1 by default.
 * Amount and scale are multiplied by the glyph size there, so the TWIRL radius is size × scale.
 */
package font;

/**
 * Specifies the settings for any distortion effects.
 */
public class DistortionSettings extends Effect
	{
	private DistortionType type = DistortionType.TWIRL;
	private float amount = 0.1f;
	private float scale = 0.1f;

	public DistortionSettings()
		{
		}

	public DistortionType getType()
		{
		return type;
		}

	/**
	 * Indicates which distortion effect to apply.
	 */
	public void setType(DistortionType type)
		{
		this.type = type;
		}

	public float getAmount()
		{
		return amount;
		}

	/**
	 * Adjusts the strength of the effect.
	 */
	public void setAmount(float amount)
		{
		this.amount = amount;
		}

	public float getScale()
		{
		return scale;
		}

	/**
	 * Adjusts the scale of the distortion effect.
	 */
	public void setScale(float scale)
		{
		this.scale = scale;
		}
	}
