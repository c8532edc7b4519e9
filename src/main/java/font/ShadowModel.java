/*
 * Stores drop shadow settings and exposes them through ShadowStyle: color, offset, spread, a size
 * backed by the opacity field, and a placement derived from the mode. The defaults are black,
 * opacity 0.1, spread 0 and NORMAL mode.
 */
package font;

import java.awt.Color;

/**
 * Contains settings for the drop shadow effect.
 */
public class ShadowModel extends Effect implements ShadowStyle
	{
	private Color color = Color.black;
	private float opacity = 0.1f;
	private float spread = 0;
	private ShadowMode mode = ShadowMode.NORMAL;
	private ShadowOffset blur = new ShadowOffset();

	public ShadowModel()
		{
		}

	@Override
	public ShadowOffset getOffset()
		{
		return blur;
		}

	public void setBlur(ShadowOffset blur)
		{
		this.blur = blur;
		}

	@Override
	public float getSpread()
		{
		return spread;
		}

	public void setSpread(float spread)
		{
		this.spread = spread;
		}

	public ShadowMode getMode()
		{
		return mode;
		}

	/**
	 * Specifies how the shadow affects the look of the character.
	 */
	public void setMode(ShadowMode mode)
		{
		this.mode = mode;
		}

	@Override
	public Color getColor()
		{
		return color;
		}

	public void setColor(Color color)
		{
		this.color = color;
		}

	@Override
	public float getSize()
		{
		// Returns the opacity value, 0.1 by default.
		return opacity;
		}

	public void setOpacity(float opacity)
		{
		this.opacity = opacity;
		}

	@Override
	public ShadowPlacement getPlacement()
		{
		// SHADOW_ONLY maps to ONLY and INNER to INNER. NORMAL or a null mode falls through to
		// BELOW.
		if (mode == ShadowMode.SHADOW_ONLY)
			{
			return ShadowPlacement.ONLY;
			}
		if (mode == ShadowMode.INNER)
			{
			return ShadowPlacement.INNER;
			}
		return ShadowPlacement.BELOW;
		}
	}
