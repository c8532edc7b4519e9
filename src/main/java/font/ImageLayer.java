/*
 * A layer that shows an image picked by UUID, with a scale factor and a visibility flag. The scale
 * starts at 1 and the layer starts visible.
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
	private boolean visible = true;

	public ImageLayer()
		{
		}

	public void setVisible(boolean visible)
		{
		this.visible = visible;
		}

	public boolean isVisible()
		{
		return visible;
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
