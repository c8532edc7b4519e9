/*
 * Holds one registry row: a type name with its loader and saver.
 */
package font;

/**
 * A helper struct for associating effects with json configuration.
 */
class EffectEntry<T extends Effect> {
    EffectLoader<T> loader;
    EffectSaver<T> saver;
    String name;
}
