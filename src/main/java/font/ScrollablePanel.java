/*
 * Transparent panel whose unit scroll step is a fixed 5 in any orientation or direction.
 */
package font;

import java.awt.Rectangle;

import org.jdesktop.swingx.JXPanel;

public class ScrollablePanel extends JXPanel {
	public ScrollablePanel() {
		setOpaque(false);
	}
	
	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 5;
	}
}
