package unicorn;

import java.io.Serializable;

/** Look of the chat screen, set by the app in SdkOptions: avatars and the message list's divider. */
public class SessionListener implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Avatar URL of the service side; null for the built-in one. */
    public String leftAvatar;

    /** Avatar URL of the user; null for the built-in one. */
    public String rightAvatar;

    /** Divider height in px between message rows; 0 or less keeps the list's own. */
    public int msgListViewDividerHeight;
}
