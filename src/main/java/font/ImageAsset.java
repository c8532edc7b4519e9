/*
 * Holds one named image: its format, raw bytes and a UUID id. Every field starts null. getData
 * returns the stored array itself, which Document2.deepCopy relies on when it reuses the same
 * bytes.
 */
package font;

import java.util.UUID;

/**
 * An image.
 */
public class ImageAsset
	{
	private String name;
	private ImageFormat format;
	private byte[] data;
	private UUID id;

	public ImageAsset()
		{
		}

	public UUID getId()
		{
		return id;
		}

	public void setId(UUID id)
		{
		this.id = id;
		}

	public byte[] getData()
		{
		return data;
		}

	public void setData(byte[] data)
		{
		this.data = data;
		}

	public ImageFormat getFormat()
		{
		return format;
		}

	public void setFormat(ImageFormat format)
		{
		this.format = format;
		}

	public String getName()
		{
		return name;
		}

	public void setName(String name)
		{
		this.name = name;
		}
	}
