/*
 * Entry point for writing JSON: toJson gives compact text, and withIndent/create give a writer
 * factory whose to/setOutput write UTF-8 to a stream.
 */
package font;

import com.google.common.base.Charsets;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public final class JsonWriter {
	private final String indent;

	private JsonWriter(String indent) {
		this.indent = indent;
	}

	public static JsonWriter withIndent(String indent) {
		return new JsonWriter(indent);
	}

	public static JsonWriter create(String indent) {
		return withIndent(indent);
	}

	public AppendableWriter to(OutputStream stream) {
		return new AppendableWriter(new OutputStreamWriter(stream, Charsets.UTF_8), indent);
	}

	public AppendableWriter setOutput(OutputStream stream) {
		return to(stream);
	}

	public static String toJson(Object value) {
		StringBuilder out = new StringBuilder();
		new AppendableWriter(out, null).write(value).flush();
		return out.toString();
	}
}
