/*
 * Holds a name and a pythagoras Dimension size, both set in the constructor.
 */
package font;

import pythagoras.i.Dimension;

public class FontInfo2 {

	private Dimension size;
	private String name;
	
	public FontInfo2(String name, Dimension size) {
		this.name = name;
		this.size = size;
	}
	
	public String getName() {
		return name;
	}
	
	public Dimension getSize() {
		return size;
	}

}
