/*
 * Writes a typed model's fields into a given JSON object.
 */
package font;

import com.grack.nanojson.JsonObject;

interface EffectSaver<T extends Effect> {
    void save(JsonObject params, T model);
}
