/*
 * Reads one object of type T from a file.
 */
package font;

import java.io.File;
import java.io.IOException;

public interface Loader<T> {
    T load(File file) throws IOException;
}
