/*
 * Writes JSON values to an Appendable: maps as objects, iterables and arrays as arrays, numbers and
 * booleans as literals, null as null and everything else as a string. A non-empty indent puts each
 * member on its own line. finish ends the document with a newline when it is indented.
 */
package font;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Map;

public abstract class BaseWriter<T extends BaseWriter<T>> {
	protected final Appendable output;
	private final String indent;

	protected BaseWriter(Appendable output, String indent) {
		this.output = output;
		this.indent = indent == null ? "" : indent;
	}

	@SuppressWarnings("unchecked")
	public <V> T write(V value) {
		try {
			writeValue(value, 0);
		} catch (IOException e) {
			throw new FontException(e);
		}
		return (T) this;
	}

	protected void finish() {
		if (!indent.isEmpty()) {
			try {
				output.append('\n');
			} catch (IOException e) {
				throw new FontException(e);
			}
		}
	}

	public void flushOutput() {
		finish();
	}

	public void flush() {
		flushOutput();
	}

	public void close() {
		flushOutput();
		if (output instanceof Closeable) {
			try {
				((Closeable) output).close();
			} catch (IOException e) {
				throw new FontException(e);
			}
		}
	}

	private void writeValue(Object value, int depth) throws IOException {
		if (value == null) {
			output.append("null");
		} else if (value instanceof Boolean) {
			output.append(value.toString());
		} else if (value instanceof Number) {
			writeNumber((Number) value);
		} else if (value instanceof Map) {
			output.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				first = separate(first, depth + 1);
				writeString(String.valueOf(entry.getKey()));
				output.append(indent.isEmpty() ? ":" : ": ");
				writeValue(entry.getValue(), depth + 1);
			}
			close(first, depth, '}');
		} else if (value instanceof Iterable || value.getClass().isArray()) {
			output.append('[');
			boolean first = true;
			if (value instanceof Iterable) {
				for (Object item : (Iterable<?>) value) {
					first = separate(first, depth + 1);
					writeValue(item, depth + 1);
				}
			} else {
				for (int i = 0; i < Array.getLength(value); i++) {
					first = separate(first, depth + 1);
					writeValue(Array.get(value, i), depth + 1);
				}
			}
			close(first, depth, ']');
		} else {
			writeString(value.toString());
		}
	}

	private boolean separate(boolean first, int depth) throws IOException {
		if (!first) {
			output.append(',');
		}
		newLine(depth);
		return false;
	}

	private void close(boolean empty, int depth, char bracket) throws IOException {
		if (!empty) {
			newLine(depth);
		}
		output.append(bracket);
	}

	private void newLine(int depth) throws IOException {
		if (!indent.isEmpty()) {
			output.append('\n');
			for (int i = 0; i < depth; i++) {
				output.append(indent);
			}
		}
	}

	private void writeNumber(Number number) throws IOException {
		double d = number.doubleValue();
		if ((number instanceof Double || number instanceof Float) && !Double.isFinite(d)) {
			output.append("null");
		} else if ((number instanceof Double || number instanceof Float) && d == Math.rint(d)
				&& Math.abs(d) < 1e15) {
			output.append(Long.toString((long) d));
		} else {
			output.append(number.toString());
		}
	}

	private void writeString(String s) throws IOException {
		output.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': output.append("\\\""); break;
				case '\\': output.append("\\\\"); break;
				case '\n': output.append("\\n"); break;
				case '\r': output.append("\\r"); break;
				case '\t': output.append("\\t"); break;
				case '\b': output.append("\\b"); break;
				case '\f': output.append("\\f"); break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029') {
						output.append(String.format("\\u%04x", (int) c));
					} else {
						output.append(c);
					}
			}
		}
		output.append('"');
	}
}
