package unicorn;

import app.core.Unicorn;
import chat.session.UnreadCounter;

/** Lets the app observe the chat's unread count. */
public final class UnreadNotifier {

    private UnreadNotifier() {
    }

    /** Registers (register = true) or removes a listener; a new listener is told the current count. */
    public static void setUnreadListener(UnreadListener listener, boolean register) {
        if (listener == null) {
            return;
        }
        UnreadCounter counter;
        try {
            counter = Unicorn.getInstance().unreadCounter;
        } catch (IllegalStateException e) {
            // The chat SDK is not set up in this process: there is no unread count to observe.
            return;
        }
        if (register) {
            counter.addListener(listener);
        } else {
            counter.removeListener(listener);
        }
    }
}
