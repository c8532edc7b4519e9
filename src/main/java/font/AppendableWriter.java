/*
 * Writer over any Appendable. flushOutput runs the base finish step and then flushes the target if
 * it is Flushable, wrapping an IOException in FontException.
 */
package font;

import java.io.Flushable;
import java.io.IOException;

public final class AppendableWriter extends BaseWriter<AppendableWriter> {
	AppendableWriter(Appendable output, String input) {
		super(output, input);
	}
	
	@Override
	public void flushOutput() {
		super.finish();
		if (output instanceof Flushable) {
			try {
				((Flushable)output).flush();
			} catch (IOException e) {
				throw new FontException(e);
			}
		}
	}
}
