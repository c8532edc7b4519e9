/*
 * List whose get returns null at or past the end. getDict falls back to a default when the element
 * is not a JsonObject.
 */
package font;

import java.util.ArrayList;

public class ObjectList extends ArrayList<Object> {

	@Override
	public Object get(int i) {
		// A negative index still reaches ArrayList.get and throws.
		if (i < size()) {
			return super.get(i);
		} else {
			return null;
		}
	}
	
	public JsonObject getDict(int i) {
		JsonObject def = null;
		return getDict(i, def);
	}
	
	public JsonObject getDict(int i, JsonObject def) {
		if (!(get(i) instanceof JsonObject)) {
			return def;
		} else {
			return (JsonObject)get(i);
		}
	}

	

}
