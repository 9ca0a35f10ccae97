/*
 * Maps a string resource id to text, given a default to fall back on.
 */
package app.parcel;

public interface TextResolver {
    String resolve(String resId, String defaultValue);
}
