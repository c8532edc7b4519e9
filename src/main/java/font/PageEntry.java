/*
 * One page line of an AngelCode font: the page id and the image file it names.
 */
package font;

public class PageEntry {

	private int id;
	private String file;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
