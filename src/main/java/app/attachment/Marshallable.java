/*
 * Contract for objects that write themselves to a PacketWriter and read the same layout back from
 * a PacketReader.
 */
package app.attachment;

import com.qiyukf.nimlib.codec.PacketWriter;
import com.qiyukf.nimlib.codec.PacketReader;

public interface Marshallable {
    void writeTo(PacketWriter writer);

    void readFrom(PacketReader reader);
}
