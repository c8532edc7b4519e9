/*
 * Bundled presets loaded from classpath resources: texture images keyed by UUID and named font
 * styles. The constructor loads both once. attachTextures copies referenced preset images into a
 * document before saving, and removePresetTextures strips them from an opened one, so saved files
 * carry the preset images and opened projects drop them again.
 */
package font;

import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;
import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class PresetLibrary {
    private Map<UUID, ImageAsset> textures;
    private Map<String, FontStyle> styles;

    public PresetLibrary() {
        this.textures = loadTextures();

        this.styles = loadStyles();
    }

    public  Map<UUID, ImageAsset> getTextures() {
        return textures;
    }

    public Map<String, FontStyle> getStyles() {
        return styles;
    }

    /**
     * Only image fills whose id matches a preset are collected; the set adds each preset once even
     * when several outlines share it.
     */
    public Document2 attachTextures(Document2 doc) {
        Map<UUID, ImageAsset> presets = getTextures();
        Set<UUID> textureReferences = new HashSet<>();
        for(TextStyle style : doc.getLayers().getStyles()) {
            for(Outline layer : style.getOutlines()){
                if(layer.getFill() instanceof  ImageLayer){
                    ImageLayer imgLayer = (ImageLayer)layer.getFill();
                    if(presets.containsKey((imgLayer.getImageId()))){
                        textureReferences.add(imgLayer.getImageId());
                    }
                }
            }
        }

        // With no references the same document is returned; otherwise a deep copy receives the
        // images, leaving the caller's document unchanged.
        if(textureReferences.size() == 0){
            return doc;
        } else{
            // Attach textures
            doc = doc.deepCopy();
            for(UUID id : textureReferences) {
                doc.getImages().getImages().add(presets.get(id));
            }

            return doc;
        }
    }

    public void removePresetTextures(Document2 doc){
        Map<UUID, ImageAsset> presets = getTextures();
        List<ImageAsset> images = doc.getImages().getImages();
        for(int i = 0; i < images.size(); ++i){
            if(presets.containsKey(images.get(i).getId())){
                // The document's list is edited in place; stepping i back rechecks the element
                // that slid into slot i, so for [P1, P2, U] both presets go and U stays.
                images.remove(i);
                i -= 1;
            }
        }
    }

    private Map<UUID, ImageAsset> loadTextures() {
        final String root = "/presets/texture/";
        URL index = getClass().getResource(root + "index.json");
        Map<UUID, ImageAsset> textures = new HashMap<>();
        // A parse or read failure is printed and textures loaded before it are kept, so the
        // library can end up partial or empty.
        try {
            JsonArray entries = JsonParser.array().from(index);
            for(int i = 0; i < entries.size(); ++i){
                JsonObject entry = entries.getObject(i);
                ImageAsset image = new ImageAsset();
                image.setName(entry.getString("name"));
                // Every preset texture is taken as PNG; its id comes from the entry's uuid string
                // and its bytes from the named file beside the index.
                image.setFormat(ImageFormat.PNG);
                image.setId(UUID.fromString(entry.getString("uuid")));
                image.setData(IOUtils.toByteArray(getClass().getResource(root + entry.getString("filename"))));
                textures.put(image.getId(), image);
            }
        } catch (JsonParserException | IOException e) {
            e.printStackTrace();
        }

        return textures;
    }

    private Map<String, FontStyle> loadStyles() {
        // Array of preset styles
        final String[] presets = new String[] {
                "space-movie",
                "bubblegum",
                "coffeeshop",
                "computer-glow",
                "gold",
                "copper",
                "newsprint",
                "neon",
                "kaboom",
                "marble",
                "vector",
                "stone",
                "stone2",
                "swamp-gas",
                "80s-game",
                "smoke-monster"
        };

        Map<String, FontStyle> result = new HashMap<>();
        // A Default style built from the default document is present whatever happens to the JSON
        // presets.
        result.put("Default", createDefaultStyle());

        for(String name : presets) {
            URL url = getClass().getResource("/presets/" + name + ".json");
            try {
                // Load preset from json
                JsonObject preset = JsonParser.object().from(url);

                // If file (rather than a jar entry), reformat it
                if(url.getProtocol().equals("file")){
                    // When presets are plain files rather than jar entries, each is rewritten with
                    // two-space indentation; a write failure only prints a message.
                    try(FileOutputStream stream = new FileOutputStream(url.getPath())){
                        JsonWriter.indent("  ")
                                .on(stream)
                                .value(preset)
                                .done();
                    } catch (IOException e) {
                        System.err.println("Failed to write back file, ignoring...");
                        e.printStackTrace();
                    }
                }

                FontStyle style = new FontStyle();
                style.setTexture(ProjectIo.layersFromJson(preset.getObject("style")));
                // A missing background key falls back to "transparent", and the style is keyed by
                // the name inside the JSON, not the file name.
                style.setBackground(ProjectIo.parseColor(preset.getString("background", "transparent")));
                result.put(preset.getString("name"), style);
            } catch (JsonParserException e) {
                System.err.println("Error loading " + name + ".json");
                e.printStackTrace();
            }
        }

        return result;
    }

    private FontStyle createDefaultStyle() {
        FontStyle style = new FontStyle();
        style.setTexture(Document2.createDefaultDocument().getLayers());
        // The default style's background is fully transparent black.
        style.setBackground(new Color(0, 0, 0, 0));
        return style;
    }
}
