/*
 * Builds image resource addresses for one image key. The inner helper classes share the key given
 * to the constructor. Each helper fixes an image type and size name and calls resourceUrl, which
 * formats HOST_URL/resource/<type>/<size>/<version>/<key>. Every helper passes version v1.
 */
package app.api;

public class ImageUrls {

    private static final String BASE_URL = ApiUrls.HOST_URL;
    private static final String API_VERSION = "v1";
    /**
     * Image key used as the last path segment of every url built through resourceUrl.
     */
    private String key;
    /**
     * Holds the most recent result of buildResourceUrl.
     */
    private String lastUrl;

    public ImageUrls(String key) {
        this.key = key;
    }

    public String resourceUrl(String imageType, String sizeType, String version) {
        return buildResourceUrl(imageType, sizeType, key, version);
    }

    /**
     * Uses only its key argument, not the field, so it can build a url for any key. For example,
     * type product, size medium, version v1 and key abc give HOST_URL +
     * "/resource/product/medium/v1/abc".
     */
    public String buildResourceUrl(String imageType, String sizeType, String key, String version) {
        lastUrl = String.format("%s/resource/%s/%s/%s/%s",
                                BASE_URL,
                                imageType,
                                sizeType,
                                version,
                                key);
        return lastUrl;
    }

    public DesignImages designImages() {
        return new DesignImages();
    }

    public SharedImages sharedImages() {
        return new SharedImages();
    }

    public ProductImages productImages() {
        return new ProductImages();
    }

    public AvatarImages avatarImages() {
        return new AvatarImages();
    }

    /**
     * DefaultAvatarImages adds nothing to AvatarImages, so this returns the same small and large
     * urls as avatarImages().
     */
    public AvatarImages defaultAvatarImages() {
        return new DefaultAvatarImages();
    }

    private class DefaultAvatarImages extends AvatarImages {
    }

    public String clusterThumbUrl() {
        return resourceUrl("cluster", "thumb", API_VERSION);
    }

    /**
     * The helper classes are inner, not static, so each instance reads the key of the ImageUrls
     * that created it.
     */
    public class AvatarImages {

        public String smallUrl() {
            return resourceUrl("avatar", "small", API_VERSION);
        }

        public String largeUrl() {
            return resourceUrl("avatar", "large", API_VERSION);
        }

    }

    public class ProductImages {

        public String sourceUrl() {
            return resourceUrl("product", "src", API_VERSION);
        }

        public String mediumUrl() {
            return resourceUrl("product", "medium", API_VERSION);
        }

        public String thumbUrl() {
            return resourceUrl("product", "thumb", API_VERSION);
        }

        public String mobileUrl() {
            return resourceUrl("product", "mobile", API_VERSION);
        }
    }

    public class DesignImages {

        public String sourceUrl() {
            return resourceUrl("design", "src", API_VERSION);
        }

        public String thumbUrl() {
            return resourceUrl("design", "thumb", API_VERSION);
        }

        public String largeUrl() {
            return resourceUrl("design", "large", API_VERSION);
        }

        public String mediumUrl() {
            return resourceUrl("design", "medium", API_VERSION);
        }
    }

    public class SharedImages {

        public String sourceUrl() {
            return resourceUrl("shared", "src", API_VERSION);
        }

        public String mobileUrl() {
            // The shared mobile and thumb sizes carry a -v1 suffix in the size segment, in
            // addition to the v1 version segment.
            return resourceUrl("shared", "mobile-v1", API_VERSION);
        }

        public String thumbUrl() {
            return resourceUrl("shared", "thumb-v1", API_VERSION);
        }
    }

}
