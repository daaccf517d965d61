package app.attachment;

import com.qiyukf.nimlib.j.c.b.b_2;
import com.qiyukf.nimlib.j.c.b.h_2;

public interface Marshallable {
    void writeTo(b_2 writer);

    void readFrom(h_2 reader);
}
