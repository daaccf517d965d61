package unicorn;

/** Status-bar notification settings for chat messages; the defaults are used as they are. */
public class StatusBarConfig {
}
