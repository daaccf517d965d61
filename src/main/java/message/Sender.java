package message;

/** Kind of a chat message, with its wire code. */
public enum Sender {
    undef(-1), text(0), image(1), audio(2), video(3), location(4), notification(5), file(6), custom(100);

    private final int value;

    Sender(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
