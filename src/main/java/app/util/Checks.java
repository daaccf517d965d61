/*
 * Throws an IllegalArgumentException whose message is the format string filled in with the given
 * arguments.
 */
package app.util;

public class Checks {
    public static void failFormat(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
