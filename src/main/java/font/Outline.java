/*
 * Base for outline kinds: an enabled flag that starts true and a fill layer. toString prints every
 * field via reflection, including subclass fields.
 */
package font;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class Outline {

    private boolean enabled = true;

    /**
     * Null until setFill is called.
     */
    private Layer fill;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public Layer getFill() {
        return fill;
    }

    public void setFill(final Layer fill) {
        this.fill = fill;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
