/*
 * Builds the string of characters to render from a preset type, extra user characters and an
 * optional trailing space. The result is cached in charset, and every setter clears that cache so
 * the next getCharset call rebuilds it from the new inputs.
 */
package font;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class CharacterSet2 {

    private CharacterSet type = CharacterSet.BASIC;

    private String characters = "";

    private boolean includeSpace = true;

    /**
     * Resulting character set string.
     */
    private String charset = null;

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(final String characters) {
        // Clearing the cache before the change makes the next getCharset rebuild rather than
        // return a stale string.
        charset = null;
        this.characters = characters;
    }

    public CharacterSet getType() {
        return type;
    }

    public void setType(final CharacterSet type) {
        charset = null;
        this.type = type;
    }

    public void setIncludeSpace(final boolean includeSpace) {
        charset = null;
        this.includeSpace = includeSpace;
    }

    public boolean isIncludeSpace() {
        return includeSpace;
    }

    /**
     * Returns the cached string when present; otherwise it starts from the preset range, appends
     * each extra character not already there, then adds a space if requested, and caches the
     * result.
     */
    public String getCharset() {
        if (charset != null) {
            return charset;
        }
        final StringBuilder builder = new StringBuilder();

        switch (type) {
            case NEHE:
                // NEHE covers code points 32 to 127, which is 96 characters starting with the
                // space.
                for (int i = 32; i < 128; i++) {
                    builder.append((char) i);
                }
                break;
            case ASCII:
                // ASCII covers code points 32 to 255, which is 224 characters.
                for (int i = 32; i < 256; i++) {
                    builder.append((char) i);
                }
                break;
            case NUMBERS:
                builder.append("0123456789");
                break;
            case BASIC:
                builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz,.:!?0123456789");
                break;
            // Any other type adds no preset characters, so only the extra characters and the
            // optional space remain.
            default:
                break;
        }

        // Whitespace is stripped from the extra characters first, so "a b\tc" contributes a, b and
        // c. The indexOf check skips repeats, so under BASIC the extras "AAz#" add only #.
        String s = characters.replaceAll("[\\s]+", "");
        for (int i = 0; i < s.length(); i++) {
            if (builder.indexOf("" + s.charAt(i)) == -1) {
                builder.append(s.charAt(i));
            }
        }

        if (includeSpace) {
            builder.append(" ");
        };
        charset = builder.toString();
        return charset;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
