/*
 * Builds a typed effect model from a JSON parameter object.
 */
package font;

import com.grack.nanojson.JsonObject;

interface EffectLoader<T extends Effect> {
    T load(JsonObject params);
}
