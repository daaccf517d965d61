package media;

/** How the object store cuts an image thumbnail: fit inside, crop to fill, or fit outside. */
public enum ThumbMode {
    Internal, Crop, External
}
