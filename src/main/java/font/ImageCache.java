/*
 * Resolves an image id to a decoded BufferedImage. It checks a soft-valued cache first, then the
 * document's image assets, then the presets, and caches each decoded match.
 */
package font;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.inject.Singleton;

@Singleton
public class ImageCache {



    private Cache<UUID,BufferedImage> cache; {
        // Soft values can be reclaimed under memory pressure, and reclaimed images are decoded
        // again on the next request.
        cache = CacheBuilder.from("softValues").build();
    }

    public BufferedImage getImage(ImageLibrary images, List<ImageAsset> presets, UUID id) {

        // An id with both halves zero returns null at once, without touching the cache or either
        // list.
        if(id.getLeastSignificantBits()==0 && id.getMostSignificantBits() == 0) {
            return null;
        }

        BufferedImage image = cache.getIfPresent(id);

        if(image!=null) return image;

        image = decodeImage(images.getImages(), id);

        if(image == null) {
            image = decodeImage(presets, id);
        }

        return image;

    }

    private BufferedImage decodeImage(List<ImageAsset> images, UUID id) {
        BufferedImage image = null;
        // The loop does not stop at a match, so with duplicate ids each match is decoded and the
        // last one is cached and returned.
        for (ImageAsset imageAsset : images) {
            if(imageAsset.getId().equals(id)) {

                try {
                    image = ImageIO.read(new ByteArrayInputStream(imageAsset.getData()));
                } catch (IOException e) {
                    e.printStackTrace();
                    // Undecodable data becomes a 1x1 transparent image, which is cached too so the
                    // data is not read again.
                    image = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
                }

                cache.put(id, image);


            }
        }

        return image;
    }

}
