package unicorn;

/** Options the app passes to Unicorn.init. */
public class SdkOptions {

    /** Used when init gets no options. */
    public static final SdkOptions DEFAULT = new SdkOptions();

    public StatusBarConfig statusBarNotificationConfig;
    /** Where the SDK keeps its files; null for the default. */
    public String externalStoragePath;
    /** Push settings (the device's push token). */
    public ConfigInfo savePowerConfig;
    /** Chat look: avatars. */
    public SessionListener uiCustomization;
    /** Chat look: the message list (usually the same object as uiCustomization). */
    public SessionListener sessionListener;
    /** Longest side of an image message's thumbnail in px; 0 for half the screen width. */
    public int thumbnailSize;
    /** Whether received attachments (pictures, voice) are downloaded as they arrive. */
    public boolean preloadAttach = true;
}
