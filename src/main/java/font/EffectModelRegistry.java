/*
 * Converts effect models to and from JSON parameter objects through a table of named entries, each
 * pairing a loader and a saver for one model class. The static block fills two maps before either
 * static entry point can run: one keyed by the type string for loading, and one keyed by runtime
 * class for saving. loadModel reads "type" to choose the loader, then applies "enabled". saveModel
 * writes "enabled", then "type", then hands the object to the class-specific saver. Each create
 * method reads the same keys that its matching save method writes.
 */
package font;

import com.grack.nanojson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class EffectModelRegistry {

    /**
     * Lookup by the "type" string used in JSON; a second register call with the same name would
     * replace the earlier entry.
     */
    private static final Map<String, EffectEntry<? extends Effect>> entriesByName = new HashMap<>();
    /**
     * Lookup by exact runtime class, so saving finds an entry only for the registered class
     * itself, not for a subclass of it.
     */
    private static final Map<Class<? extends Effect>, EffectEntry<? extends Effect>> entriesByClass = new HashMap<>();

    /**
     * Adds one entry to both maps; the class serves only as the key of the class map and is not
     * stored in the entry.
     */
    private static <T extends Effect> void register(String name, Class<T> clazz, EffectLoader<T> loader, EffectSaver<T> saver) {
        EffectEntry<T> entry = new EffectEntry<T>();
        entry.name = name;
        entry.loader = loader;
        entry.saver = saver;

        entriesByName.put(name, entry);
        entriesByClass.put(clazz, entry);
    }

    static {
        // These names become the "type" values in saved JSON, so renaming one makes loadModel
        // reject saved objects that still carry the old name.
        register("glow", Shadow.class, EffectModelRegistry::createGlow, EffectModelRegistry::saveGlow);
        register("shadow", ShadowModel.class, EffectModelRegistry::createShadow, EffectModelRegistry::saveShadow);
        register("emboss", EmbossModel.class, EffectModelRegistry::createEmboss, EffectModelRegistry::saveEmboss);
        register("halftone", Jitter.class, EffectModelRegistry::createHalftone, EffectModelRegistry::saveHalftone);
        register("gloss", Highlight.class, EffectModelRegistry::createGloss, EffectModelRegistry::saveGloss);
        register("blur", Smoothing.class, EffectModelRegistry::createBlur, EffectModelRegistry::saveBlur);
        register("alpha-threshold", AlphaThresholdSettings.class, EffectModelRegistry::createAlphaThreshold, EffectModelRegistry::saveAlphaThreshold);
        register("brightness-contrast", Offset.class, EffectModelRegistry::createBrightnessContrast, EffectModelRegistry::saveBrightnessContrast);
        register("pixellate", PixelateSettings.class, EffectModelRegistry::createPixellate, EffectModelRegistry::savePixellate);
        register("warp", DistortionSettings.class, EffectModelRegistry::createWarp, EffectModelRegistry::saveWarp);
    }

    /**
     * Expects params to carry "type" and "enabled"; an unregistered type throws
     * IllegalStateException before any model is built.
     */
    static Effect loadModel(JsonObject params) {
        EffectEntry<?> entry = entriesByName.get(params.getString("type"));
        if (entry == null) {
            throw new IllegalStateException("Unexpected subclass of Paint: " + params.getString("type"));
        }

        // The loader sets only type-specific fields; the enabled flag, common to every type, is
        // applied afterward here.
        Effect model = entry.loader.load(params);
        model.setEnabled(params.getBoolean("enabled"));
        return model;
    }

    /**
     * Here the "color" key holds the boolean colored flag, whereas createGloss reads "color" as a
     * string for ProjectIo.parseColor.
     */
    private static Jitter createHalftone(JsonObject params) {
        Jitter model = new Jitter();
        model.setAmount(params.getFloat("size"));
        model.setColored(params.getBoolean("color"));
        return model;
    }

    private static Highlight createGloss(JsonObject params) {
        Highlight model = new Highlight();
        model.setColor(ProjectIo.parseColor(params.getString("color")));
        return model;
    }

    private static Smoothing createBlur(JsonObject params) {
        Smoothing model = new Smoothing();
        model.setRadius(params.getFloat("radius"));
        return model;
    }

    private static Offset createBrightnessContrast(JsonObject params) {
        Offset model = new Offset();
        model.setBrightness(params.getFloat("brightness"));
        model.setContrast(params.getFloat("contrast"));
        return model;
    }

    private static AlphaThresholdSettings createAlphaThreshold(JsonObject params) {
        AlphaThresholdSettings model = new AlphaThresholdSettings();
        model.setAlpha(params.getInt("output"));
        model.setThreshold(params.getInt("threshold"));
        // valueOf needs the exact constant name, which saveAlphaThreshold writes via name(); any
        // other string throws IllegalArgumentException.
        model.setComparison(ComparisonMode.valueOf(params.getString("mode")));
        return model;
    }

    private static EmbossModel createEmboss(JsonObject params) {
        // Emboss has no parameters of its own, so params is ignored and only the common enabled
        // flag is applied by loadModel.
        return new EmbossModel();
    }

    private static Shadow createGlow(JsonObject params) {
        Shadow model = new Shadow();
        model.setColor(ProjectIo.parseColor(params.getString("color")));
        model.setMode(ShadowMode2.valueOf(params.getString("mode")));
        // Offset is read from a JSON object by ProjectIo.effectFromJson; saveGlow writes it back with
        // ProjectIo.effectToJson.
        model.setOffset(ProjectIo.effectFromJson(params.getObject("offset")));
        model.setSpread(params.getFloat("radius"));
        model.setSize(params.getFloat("size"));
        return model;
    }

    /**
     * Reads the same five keys as createGlow, with ShadowMode in place of ShadowMode2.
     */
    private static ShadowModel createShadow(JsonObject params) {
        ShadowModel model = new ShadowModel();
        model.setColor(ProjectIo.parseColor(params.getString("color")));
        model.setMode(ShadowMode.valueOf(params.getString("mode")));
        model.setOffset(ProjectIo.effectFromJson(params.getObject("offset")));
        model.setSpread(params.getFloat("radius"));
        model.setSize(params.getFloat("size"));
        return model;
    }

    private static PixelateSettings createPixellate(JsonObject params) {
        PixelateSettings model = new PixelateSettings();
        model.setSize(params.getFloat("size"));
        return model;
    }

    private static DistortionSettings createWarp(JsonObject params) {
        DistortionSettings model = new DistortionSettings();
        model.setType(DistortionType.valueOf(params.getString("warp")));
        model.setAmount(params.getFloat("strength"));
        model.setScale(params.getFloat("scale"));
        return model;
    }

    /**
     * Puts enabled first; saveModelInto then adds type and the per-type fields into this same
     * object, which is what the caller gets back.
     */
    static JsonObject saveModel(Effect model) {
        JsonObject params = new JsonObject();
        params.put("enabled", model.isEnabled());
        return saveModelInto(model, params);
    }

    /**
     * Generic so the typed saver can accept model; the cast depends on each class key mapping to
     * the entry that was registered with that class.
     */
    private static <T extends Effect> JsonObject saveModelInto(T model, JsonObject params) {
        EffectEntry<T> entry = (EffectEntry<T>) entriesByClass.get(model.getClass());
        if (entry == null) {
            throw new IllegalStateException("Unexpected subclass of Effect: " + model.getClass());
        }

        // Writes the registered name so loadModel can find the same entry when this object is read
        // back.
        params.put("type", entry.name);
        entry.saver.save(params, model);

        return params;
    }

    /**
     * Example: a glow object ends up with seven keys, namely enabled and type from the callers,
     * plus color, mode, offset, radius and size written here.
     */
    private static JsonObject saveGlow(JsonObject params, Shadow model) {
        params.put("color", ProjectIo.formatColor(model.getColor()));
        params.put("mode", model.getMode().name());
        params.put("offset", ProjectIo.effectToJson(model.getOffset()));
        params.put("radius", model.getSpread());
        params.put("size", model.getSize());
        return params;
    }

    private static JsonObject saveShadow(JsonObject params, ShadowModel model) {
        params.put("color", ProjectIo.formatColor(model.getColor()));
        params.put("mode", model.getMode().name());
        params.put("offset", ProjectIo.effectToJson(model.getOffset()));
        params.put("radius", model.getSpread());
        params.put("size", model.getSize());
        return params;
    }

    private static JsonObject saveWarp(JsonObject params, DistortionSettings model) {
        params.put("warp", model.getType().name());
        params.put("strength", model.getAmount());
        params.put("scale", model.getScale());
        return params;
    }

    /**
     * Returns params unchanged, so an emboss object holds only enabled and type.
     */
    private static JsonObject saveEmboss(JsonObject params, EmbossModel model) {
        return params;
    }

    /**
     * Stores the colored flag under "color" as a boolean, matching what createHalftone reads.
     */
    private static JsonObject saveHalftone(JsonObject params, Jitter model) {
        params.put("size", model.getAmount());
        params.put("color", model.isColored());
        return params;
    }

    private static JsonObject saveGloss(JsonObject params, Highlight model) {
        params.put("color", ProjectIo.formatColor(model.getColor()));
        return params;
    }

    private static JsonObject saveBlur(JsonObject params, Smoothing model) {
        params.put("radius", model.getRadius());
        return params;
    }

    private static JsonObject saveBrightnessContrast(JsonObject params, Offset model) {
        params.put("brightness", model.getBrightness());
        params.put("contrast", model.getContrast());
        return params;
    }

    /**
     * Mode is stored by constant name so that ComparisonMode.valueOf in createAlphaThreshold
     * can restore it.
     */
    private static JsonObject saveAlphaThreshold(JsonObject params, AlphaThresholdSettings model) {
        params.put("output", model.getAlpha());
        params.put("threshold", model.getThreshold());
        params.put("mode", model.getComparison().name());
        return params;
    }

    /**
     * Writes the single "size" value that createPixellate reads back with getFloat.
     */
    private static JsonObject savePixellate(JsonObject params, PixelateSettings model) {
        params.put("size", model.getSize());
        return params;
    }

}
