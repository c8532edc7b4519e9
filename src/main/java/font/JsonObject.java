/*
 * JSON object: string keys in insertion order. The typed getters convert the stored value; a
 * missing number or boolean reads as 0 or false.
 */
package font;

import java.util.LinkedHashMap;

public class JsonObject extends LinkedHashMap<String, Object> {

	public boolean has(String key) {
		return containsKey(key);
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String def) {
		Object value = get(key);
		return value == null ? def : value.toString();
	}

	public JsonObject getObject(String key) {
		return (JsonObject) get(key);
	}

	public ObjectList getArray(String key) {
		return (ObjectList) get(key);
	}

	public double getDouble(String key) {
		Number value = (Number) get(key);
		return value == null ? 0 : value.doubleValue();
	}

	public float getFloat(String key) {
		return (float) getDouble(key);
	}

	public int getInt(String key) {
		Number value = (Number) get(key);
		return value == null ? 0 : value.intValue();
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}
}
