/*
 * Contract for a playable audio entry: duration, file path and identity comparison.
 */
package audio;

public interface AudioItem {
    long getDuration();
    String getPath();
    boolean isSameAs(AudioItem audioItem);
}
