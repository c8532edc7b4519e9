/*
 * Keeps one autosave file in the platform's default user directory and hands reading and writing
 * to caller-supplied Loader and Saveable objects.
 */
package font;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.swing.filechooser.FileSystemView;

/**
 * Saves the current work to an autosave file so it can be restored later.
 */
public class AutoSaveManager
	{
	private File file;

	@Inject
	public AutoSaveManager(ProductInfo2 productInfo)
		{
		// The path is fixed, so every instance uses the same file.
		file = new File(FileSystemView.getFileSystemView().getDefaultDirectory(), "autosave.typeforge");
		}

	public boolean hasAutosave()
		{
		return file.exists();
		}

	public void deleteAutosave()
		{
		file.delete();
		}

	public <T> T loadAutosave(Loader<T> loader)
		{
		// A missing file yields null without calling the loader. A loader IOException also ends in
		// null.
		if (!file.exists())
			{
			return null;
			}
		try
			{
			return loader.load(file);
			}
		catch (IOException e)
			{
			e.printStackTrace();
			}
		return null;
		}

	public void saveAutosave(Saveable saveable)
		{
		try
			{
			saveable.save(file);
			}
		catch (IOException e)
			{
			}
		}
	}
