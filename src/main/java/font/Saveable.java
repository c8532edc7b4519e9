/*
 * Contract for objects that can write themselves to a given file.
 */
package font;

import java.io.File;
import java.io.IOException;

public interface Saveable {
    void save(File file) throws IOException;
}
