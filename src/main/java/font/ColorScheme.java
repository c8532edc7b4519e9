/*
 * Pairs a foreground colour, black by default, with a background colour, white by default, each
 * replaced as a whole through its setter. toString prints every field via reflection, the items
 * list included.
 */
package font;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ColorScheme {

    private List<Object> items = new ArrayList<>();

    private Color foreground = Color.black;

    private Color background = Color.white;

    public Color getBackground() {
        return background;
    }

    public void setBackground(final Color background) {
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(final Color foreground) {
        this.foreground = foreground;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
