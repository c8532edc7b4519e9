/*
 * A layer that shows an image picked by UUID, with a scale factor and a flag for a random texture
 * offset. The scale starts at 1 and the offset starts random.
 */
package font;

import java.util.UUID;

/**
 * Draws an image on a layer.
 */
public class ImageLayer extends Layer
	{
	private UUID imageId = new UUID(0, 0);
	private float scale = 1;
	private boolean randomizeOffset = true;

	public ImageLayer()
		{
		}

	public void setRandomizeOffset(boolean randomizeOffset)
		{
		this.randomizeOffset = randomizeOffset;
		}

	public boolean isRandomizeOffset()
		{
		return randomizeOffset;
		}

	public float getScale()
		{
		return scale;
		}

	public void setScale(float scale)
		{
		this.scale = scale;
		}

	public UUID getImageId()
		{
		return imageId;
		}

	public void setImageId(UUID imageId)
		{
		this.imageId = imageId;
		}
	}
