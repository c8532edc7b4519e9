/*
 * Converts effect models to and from JSON parameter objects through a table of named entries, each
 * pairing a loader and a saver for one model class. The static block fills two maps before either
 * static entry point can run: one keyed by the type string for loading, and one keyed by runtime
 * class for saving. loadModel reads "type" to choose the loader, then applies "enabled". saveModel
 * writes "enabled", then "type", then hands the object to the class-specific saver. Each create
 * method reads the same keys that its matching save method writes.
 */
package font;

import java.util.HashMap;
import java.util.Map;

public class EffectModelRegistry {

    /**
     * Lookup by the "type" string used in JSON; a second register call with the same name would
     * replace the earlier entry.
     */
    private static final Map<String, EffectEntry<? extends EffectModel>> entriesByName = new HashMap<>();
    /**
     * Lookup by exact runtime class, so saving finds an entry only for the registered class
     * itself, not for a subclass of it.
     */
    private static final Map<Class<? extends EffectModel>, EffectEntry<? extends EffectModel>> entriesByClass = new HashMap<>();

    /**
     * Adds one entry to both maps; the class serves only as the key of the class map and is not
     * stored in the entry.
     */
    private static <T extends EffectModel> void register(String name, Class<T> clazz, EffectLoader<T> loader, EffectSaver<T> saver) {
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
        register("glow", GlowModel.class, EffectModelRegistry::createGlow, EffectModelRegistry::saveGlow);
        register("shadow", ShadowModel.class, EffectModelRegistry::createShadow, EffectModelRegistry::saveShadow);
        register("emboss", EmbossModel.class, EffectModelRegistry::createEmboss, EffectModelRegistry::saveEmboss);
        register("halftone", HalftoneModel.class, EffectModelRegistry::createHalftone, EffectModelRegistry::saveHalftone);
        register("gloss", GlossModel.class, EffectModelRegistry::createGloss, EffectModelRegistry::saveGloss);
        register("blur", BlurModel.class, EffectModelRegistry::createBlur, EffectModelRegistry::saveBlur);
        register("alpha-threshold", AlphaThresholdModel.class, EffectModelRegistry::createAlphaThreshold, EffectModelRegistry::saveAlphaThreshold);
        register("brightness-contrast", BrightnessContrastModel.class, EffectModelRegistry::createBrightnessContrast, EffectModelRegistry::saveBrightnessContrast);
        register("pixellate", PixellateModel.class, EffectModelRegistry::createPixellate, EffectModelRegistry::savePixellate);
        register("warp", WarpModel.class, EffectModelRegistry::createWarp, EffectModelRegistry::saveWarp);
    }

    /**
     * Expects params to carry "type" and "enabled"; an unregistered type throws
     * IllegalStateException before any model is built.
     */
    static EffectModel loadModel(JsonObject params) {
        EffectEntry<?> entry = entriesByName.get(params.getString("type"));
        if (entry == null) {
            throw new IllegalStateException("Unexpected subclass of Paint: " + params.getString("type"));
        }

        // The loader sets only type-specific fields; the enabled flag, common to every type, is
        // applied afterward here.
        EffectModel model = entry.loader.load(params);
        model.setEnabled(params.getBoolean("enabled"));
        return model;
    }

    /**
     * Here the "color" key holds the boolean colored flag, whereas createGloss reads "color" as a
     * string for ColorUtil.parseColor.
     */
    private static HalftoneModel createHalftone(JsonObject params) {
        HalftoneModel model = new HalftoneModel();
        model.setSize(params.getFloat("size"));
        model.setColored(params.getBoolean("color"));
        return model;
    }

    private static GlossModel createGloss(JsonObject params) {
        GlossModel model = new GlossModel();
        model.setColor(ColorUtil.parseColor(params.getString("color")));
        return model;
    }

    private static BlurModel createBlur(JsonObject params) {
        BlurModel model = new BlurModel();
        model.setRadius(params.getFloat("radius"));
        return model;
    }

    private static BrightnessContrastModel createBrightnessContrast(JsonObject params) {
        BrightnessContrastModel model = new BrightnessContrastModel();
        model.setBrightness(params.getFloat("brightness"));
        model.setContrast(params.getFloat("contrast"));
        return model;
    }

    private static AlphaThresholdModel createAlphaThreshold(JsonObject params) {
        AlphaThresholdModel model = new AlphaThresholdModel();
        model.setOutput(params.getInt("output"));
        model.setThreshold(params.getInt("threshold"));
        // valueOf needs the exact constant name, which saveAlphaThreshold writes via name(); any
        // other string throws IllegalArgumentException.
        model.setMode(AlphaThresholdMode.valueOf(params.getString("mode")));
        return model;
    }

    private static EmbossModel createEmboss(JsonObject params) {
        // Emboss has no parameters of its own, so params is ignored and only the common enabled
        // flag is applied by loadModel.
        return new EmbossModel();
    }

    private static GlowModel createGlow(JsonObject params) {
        GlowModel model = new GlowModel();
        model.setColor(ColorUtil.parseColor(params.getString("color")));
        model.setMode(GlowMode.valueOf(params.getString("mode")));
        // Offset is read from a JSON array by ColorUtil.parseOffset; saveGlow writes it back with
        // ColorUtil.toJson.
        model.setOffset(ColorUtil.parseOffset(params.getArray("offset")));
        model.setRadius(params.getFloat("radius"));
        model.setSize(params.getFloat("size"));
        return model;
    }

    /**
     * Reads the same five keys as createGlow, with ShadowMode in place of GlowMode.
     */
    private static ShadowModel createShadow(JsonObject params) {
        ShadowModel model = new ShadowModel();
        model.setColor(ColorUtil.parseColor(params.getString("color")));
        model.setMode(ShadowMode.valueOf(params.getString("mode")));
        model.setOffset(ColorUtil.parseOffset(params.getArray("offset")));
        model.setRadius(params.getFloat("radius"));
        model.setSize(params.getFloat("size"));
        return model;
    }

    private static PixellateModel createPixellate(JsonObject params) {
        PixellateModel model = new PixellateModel();
        model.setSize(params.getFloat("size"));
        return model;
    }

    private static WarpModel createWarp(JsonObject params) {
        WarpModel model = new WarpModel();
        model.setWarp(WarpType.valueOf(params.getString("warp")));
        model.setStrength(params.getFloat("strength"));
        model.setScale(params.getFloat("scale"));
        return model;
    }

    /**
     * Puts enabled first; saveModelInto then adds type and the per-type fields into this same
     * object, which is what the caller gets back.
     */
    static JsonObject saveModel(EffectModel model) {
        JsonObject params = new JsonObject();
        params.put("enabled", model.isEnabled());
        return saveModelInto(model, params);
    }

    /**
     * Generic so the typed saver can accept model; the cast depends on each class key mapping to
     * the entry that was registered with that class.
     */
    private static <T extends EffectModel> JsonObject saveModelInto(T model, JsonObject params) {
        EffectEntry<T> entry = (EffectEntry<T>) entriesByClass.get(model.getClass());
        if (entry == null) {
            throw new IllegalStateException("Unexpected subclass of EffectModel: " + model.getClass());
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
    private static JsonObject saveGlow(JsonObject params, GlowModel model) {
        params.put("color", ColorUtil.toJson(model.getColor()));
        params.put("mode", model.getMode().name());
        params.put("offset", ColorUtil.toJson(model.getOffset()));
        params.put("radius", model.getRadius());
        params.put("size", model.getSize());
        return params;
    }

    private static JsonObject saveShadow(JsonObject params, ShadowModel model) {
        params.put("color", ColorUtil.toJson(model.getColor()));
        params.put("mode", model.getMode().name());
        params.put("offset", ColorUtil.toJson(model.getOffset()));
        params.put("radius", model.getRadius());
        params.put("size", model.getSize());
        return params;
    }

    private static JsonObject saveWarp(JsonObject params, WarpModel model) {
        params.put("warp", model.getWarp().name());
        params.put("strength", model.getStrength());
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
    private static JsonObject saveHalftone(JsonObject params, HalftoneModel model) {
        params.put("size", model.getSize());
        params.put("color", model.isColored());
        return params;
    }

    private static JsonObject saveGloss(JsonObject params, GlossModel model) {
        params.put("color", ColorUtil.toJson(model.getColor()));
        return params;
    }

    private static JsonObject saveBlur(JsonObject params, BlurModel model) {
        params.put("radius", model.getRadius());
        return params;
    }

    private static JsonObject saveBrightnessContrast(JsonObject params, BrightnessContrastModel model) {
        params.put("brightness", model.getBrightness());
        params.put("contrast", model.getContrast());
        return params;
    }

    /**
     * Mode is stored by constant name so that AlphaThresholdMode.valueOf in createAlphaThreshold
     * can restore it.
     */
    private static JsonObject saveAlphaThreshold(JsonObject params, AlphaThresholdModel model) {
        params.put("output", model.getOutput());
        params.put("threshold", model.getThreshold());
        params.put("mode", model.getMode().name());
        return params;
    }

    /**
     * Writes the single "size" value that createPixellate reads back with getFloat.
     */
    private static JsonObject savePixellate(JsonObject params, PixellateModel model) {
        params.put("size", model.getSize());
        return params;
    }

}
