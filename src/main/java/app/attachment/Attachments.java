/*
 * Keeps a sparse map from integer keys to string values and serializes it as a varint count
 * followed by one varint key and one string per entry. readFrom reads back the layout that writeTo
 * produces, and the typed getters parse the stored strings into numbers.
 */
package app.attachment;

import android.util.SparseArray;

import com.qiyukf.nimlib.codec.PacketWriter;
import com.qiyukf.nimlib.codec.PacketReader;

public final class Attachments implements Marshallable {

    /**
     * SparseArray keeps its keys in ascending order, so writeTo emits the pairs sorted by key.
     */
    public SparseArray<String> values = new SparseArray<>();

    public final String get(int key) {
        return values.get(key);
    }

    public final void putInt(int key, int value) {
        values.put(key, String.valueOf(value));
    }

    public final void put(int key, String value) {
        // Null values are dropped rather than stored, so get keeps returning null for that key, or
        // its older value if it had one.
        if (value != null) {
            values.put(key, value);
        }
    }

    @Override
    public final void writeTo(PacketWriter writer) {
        writer.putVarint(values.size());
        for (int i = 0; i < values.size(); i++) {
            int key = values.keyAt(i);
            String value = values.valueAt(i);
            writer.putVarint(key);
            writer.putString(value);
        }
    }

    @Override
    public final void readFrom(PacketReader reader) {
        int count = reader.readVarint();

        for (int i = 0; i < count; i++) {
            int key = reader.readVarint();
            // The value goes through put, so a null string from the reader is skipped and a
            // repeated key overwrites the earlier value.
            String value = reader.readString("utf-8");
            put(key, value);
        }
    }

    public final int getInt(int key) {
        String val = values.get(key);
        int v = 0;
        // A missing, empty or unparsable value yields 0 instead of an exception; for example,
        // "12a" gives 0.
        if (val != null && !val.equals("")) {
            try {
                v = Integer.parseInt(val);
            } catch (Exception e) {
            }
        }
        return v;
    }

    public final long getLong(int key) {
        String val = values.get(key);
        long v = 0;
        if (val != null && !val.equals("")) {
            try {
                v = Long.parseLong(val);
            } catch (Exception e) {
            }
        }
        return v;
    }

    @Override
    public final String toString() {
        return values.toString();
    }
}
