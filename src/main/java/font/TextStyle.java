/*
 * Groups a text style's outlines and effects in two lists, with an enabled flag that starts true.
 */
package font;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TextStyle {

    private List<Outline> outlines = new ArrayList<>();

    private List<Effect> effects = new ArrayList<>();

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the field itself, so callers add or remove outlines through this list; there is no
     * setter.
     */
    public List<Outline> getOutlines() {
        return outlines;
    }

    /**
     * Likewise returns the stored list, so effects are added by changing it directly.
     */
    public List<Effect> getEffects() {
        return effects;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
