package unicorn;

/** Told the total number of unread chat messages whenever it changes. */
public interface UnreadListener {
    void onUnreadCountChanged(int count);
}
