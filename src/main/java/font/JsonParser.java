/*
 * JSON reader. Objects become JsonObject, arrays ObjectList, numbers Long when integral and
 * Double otherwise, and true/false/null their Java values. The typed parsers check the top-level
 * value's type.
 */
package font;

import com.google.common.base.Charsets;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import org.apache.commons.io.IOUtils;

public class JsonParser<T> {
	private static final JsonParser<Object> INSTANCE = new JsonParser<>(Object.class);

	private final Class<T> type;
	private String text;
	private int pos;

	private JsonParser(Class<T> type) {
		this.type = type;
	}

	public static JsonParser<Object> getInstance() {
		return INSTANCE;
	}

	public static JsonParser<Object> getParser() {
		return INSTANCE;
	}

	public static JsonParser<Object> getStringParser() {
		return INSTANCE;
	}

	public static JsonParser<ObjectList> arrayParser() {
		return new JsonParser<>(ObjectList.class);
	}

	public static JsonParser<JsonObject> objectParser() {
		return new JsonParser<>(JsonObject.class);
	}

	public T parse(URL url) throws JsonParseException {
		try (InputStream stream = url.openStream()) {
			return parse(stream);
		} catch (IOException e) {
			throw new JsonParseException(e);
		}
	}

	public T parse(InputStream stream) throws JsonParseException {
		try {
			return parse(IOUtils.toString(stream, Charsets.UTF_8));
		} catch (IOException e) {
			throw new JsonParseException(e);
		}
	}

	public synchronized T parse(String json) throws JsonParseException {
		if (json == null) {
			throw new JsonParseException("No JSON text");
		}
		text = json;
		pos = 0;
		Object value = readValue();
		skipSpace();
		if (pos < text.length()) {
			throw error("Unexpected text after value");
		}
		if (!type.isInstance(value)) {
			throw new JsonParseException("Expected " + type.getSimpleName());
		}
		return type.cast(value);
	}

	private Object readValue() throws JsonParseException {
		skipSpace();
		if (pos >= text.length()) {
			throw error("Unexpected end");
		}
		char c = text.charAt(pos);
		if (c == '{') {
			return readObject();
		} else if (c == '[') {
			return readArray();
		} else if (c == '"') {
			return readString();
		} else if (c == '-' || (c >= '0' && c <= '9')) {
			return readNumber();
		} else if (text.startsWith("true", pos)) {
			pos += 4;
			return Boolean.TRUE;
		} else if (text.startsWith("false", pos)) {
			pos += 5;
			return Boolean.FALSE;
		} else if (text.startsWith("null", pos)) {
			pos += 4;
			return null;
		}
		throw error("Unexpected character '" + c + "'");
	}

	private JsonObject readObject() throws JsonParseException {
		JsonObject out = new JsonObject();
		pos++;
		skipSpace();
		if (peek() == '}') {
			pos++;
			return out;
		}
		while (true) {
			skipSpace();
			if (peek() != '"') {
				throw error("Expected key");
			}
			String key = readString();
			skipSpace();
			expect(':');
			out.put(key, readValue());
			skipSpace();
			if (peek() == ',') {
				pos++;
			} else {
				expect('}');
				return out;
			}
		}
	}

	private ObjectList readArray() throws JsonParseException {
		ObjectList out = new ObjectList();
		pos++;
		skipSpace();
		if (peek() == ']') {
			pos++;
			return out;
		}
		while (true) {
			out.add(readValue());
			skipSpace();
			if (peek() == ',') {
				pos++;
			} else {
				expect(']');
				return out;
			}
		}
	}

	private String readString() throws JsonParseException {
		StringBuilder out = new StringBuilder();
		pos++;
		while (true) {
			if (pos >= text.length()) {
				throw error("Unterminated string");
			}
			char c = text.charAt(pos++);
			if (c == '"') {
				return out.toString();
			} else if (c != '\\') {
				out.append(c);
				continue;
			}
			if (pos >= text.length()) {
				throw error("Unterminated string");
			}
			char e = text.charAt(pos++);
			switch (e) {
				case 'b': out.append('\b'); break;
				case 'f': out.append('\f'); break;
				case 'n': out.append('\n'); break;
				case 'r': out.append('\r'); break;
				case 't': out.append('\t'); break;
				case 'u':
					if (pos + 4 > text.length()) {
						throw error("Bad unicode escape");
					}
					try {
						out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					} catch (NumberFormatException ex) {
						throw error("Bad unicode escape");
					}
					pos += 4;
					break;
				case '"': case '\\': case '/': out.append(e); break;
				default: throw error("Bad escape");
			}
		}
	}

	private Number readNumber() throws JsonParseException {
		int start = pos;
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String number = text.substring(start, pos);
		try {
			if (number.matches("-?\\d+")) {
				return Long.parseLong(number);
			}
			return Double.parseDouble(number);
		} catch (NumberFormatException e) {
			throw error("Bad number " + number);
		}
	}

	private char peek() throws JsonParseException {
		if (pos >= text.length()) {
			throw error("Unexpected end");
		}
		return text.charAt(pos);
	}

	private void expect(char c) throws JsonParseException {
		if (peek() != c) {
			throw error("Expected '" + c + "'");
		}
		pos++;
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private JsonParseException error(String message) {
		return new JsonParseException(message + " at " + pos);
	}
}
