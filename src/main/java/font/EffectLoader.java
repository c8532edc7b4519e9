/*
 * Builds a typed effect model from a JSON parameter object.
 */
package font;

interface EffectLoader<T extends EffectModel> {
    T load(JsonObject params);
}
