/*
 * Stores drop shadow settings and exposes them through ShadowStyle: color, offset, spread, size
 * and a placement derived from the mode. The defaults are black, size 0.1, spread 0 and NORMAL
 * mode.
 */
package font;

import java.awt.Color;

/**
 * Contains settings for the drop shadow effect.
 */
public class ShadowModel extends Effect implements ShadowStyle
	{
	private Color color = Color.black;
	private float size = 0.1f;
	private float spread = 0;
	private ShadowMode mode = ShadowMode.NORMAL;
	private ShadowOffset offset = new ShadowOffset();

	public ShadowModel()
		{
		}

	@Override
	public ShadowOffset getOffset()
		{
		return offset;
		}

	public void setOffset(ShadowOffset offset)
		{
		this.offset = offset;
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
		// 0.1 by default.
		return size;
		}

	public void setSize(float size)
		{
		this.size = size;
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
