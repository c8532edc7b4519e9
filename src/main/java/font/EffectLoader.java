/*
 * Builds a typed effect model from a JSON parameter object.
 */
package font;

interface EffectLoader<T extends Effect> {
    T load(JsonObject params);
}
