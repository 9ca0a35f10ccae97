/*
 * Reads one variable-length integer whose first byte's leading zero bits count the extra bytes,
 * and adds the total bytes read to varIntLength, which grows across calls.
 */
package media.ebml;

import app.media.codec.StreamInput;

import util.ParsableByteArray;

public final class VarIntReader {
    public int varIntLength;
    public final ParsableByteArray scratch = new ParsableByteArray(8);

    public final long readVarInt(StreamInput streamInput) {
        ParsableByteArray parsableByteArray = this.scratch;
        byte[] data = parsableByteArray.data;
        streamInput.readFully(data, 0, 1, false);
        int firstByte = data[0] & 255;
        // A zero first byte has no marker bit, so Long.MIN_VALUE is returned and varIntLength
        // stays unchanged.
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            extraBytes++;
        }
        // The marker bit is cleared before joining. Example: 0x41 0x02 stops at mask 0x40 with one
        // extra byte, keeps 0x01 and yields 258, adding 2 to varIntLength.
        int initialValue = firstByte & (~mask);
        streamInput.readFully(parsableByteArray.data, 1, extraBytes, false);
        long value = initialValue;
        for (int index = 0; index < extraBytes; index++) {
            byte[] bytes = parsableByteArray.data;
            value = (value << 8) + (bytes[index + 1] & 255);
        }
        this.varIntLength += extraBytes + 1;
        return value;
    }
}
