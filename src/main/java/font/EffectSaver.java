/*
 * Writes a typed model's fields into a given JSON object.
 */
package font;

interface EffectSaver<T extends Effect> {
    void save(JsonObject params, T model);
}
