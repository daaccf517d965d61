package logging;

/** How much Logger prints: everything, or nothing. */
public enum LogLevel {
    FULL,
    NONE
}
