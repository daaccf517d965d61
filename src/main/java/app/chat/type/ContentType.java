package app.chat.type;

/** Kinds of typed message content (BaseContent.getType). */
public enum ContentType {
    text, image, audio, video, location, file, custom
}
