/*
 * Holds a name, a score and two parallel 18-entry int arrays. It can reset them, copy them element
 * by element from another slot, and read or write them to a data stream in one fixed field order.
 */
package app.menu;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SaveSlot {
    public String name;
    public int score;
    public int[] values = new int[18];
    public int[] counts = new int[18];

    final void reset(String name) {
        this.name = name;
        this.score = 0;
        for (int i = 0; i < 18; ++i) {
            values[i] = 0;
            counts[i] = 0;
        }
    }

    /**
     * Copies array elements rather than references, so this slot keeps its own arrays.
     */
    final void copyFrom(SaveSlot s) {
        this.name = s.name;
        this.score = s.score;
        for (int i = 0; i < 18; ++i) {
            values[i] = s.values[i];
            counts[i] = s.counts[i];
        }
    }

    /**
     * Reads in exactly the order writeTo emits: UTF name, score, then 18 interleaved value and
     * count pairs. A truncated stream makes DataInputStream throw EOFException partway through.
     */
    final void readFrom(DataInputStream input) throws IOException {
        this.name = input.readUTF();
        this.score = input.readInt();
        for (int i = 0; i < 18; ++i) {
            values[i] = input.readInt();
            counts[i] = input.readInt();
        }
    }

    final void writeTo(DataOutputStream output) throws IOException {
        output.writeUTF(name);
        output.writeInt(score);
        for (int i = 0; i < 18; ++i) {
            output.writeInt(values[i]);
            output.writeInt(counts[i]);
        }
    }
}
