/*
 * Reads a fixed number of bytes from an ExtractorInput into an 8-byte scratch array and joins them
 * into an unsigned big-endian long.
 */
package media.ebml;

import app.media.codec.ExtractorInput;

import extractor.ExtractorOutput;

import java.util.ArrayDeque;

public final class EbmlLongReader {
    public final ArrayDeque elementStack = new ArrayDeque();
    public final EbmlElementReader elementReader = new EbmlElementReader();
    public final byte[] buffer = new byte[8];
    public int depth;
    public long position;
    public ExtractorOutput output;
    public int state;

    public EbmlLongReader() {
    }

    /**
     * length must be 0 to 8, the scratch size. Example: bytes 0x01 0x02 with length 2 give 258;
     * with length 8 and the top bit set the long comes out negative.
     */
    public final long readUnsignedBigEndian(ExtractorInput extractorInput, int length) {
        byte[] data = this.buffer;
        extractorInput.readFully(data, 0, length);
        long value = 0;
        for (int index = 0; index < length; index++) {
            value = (value << 8) | ((long) (data[index] & 255));
        }
        return value;
    }
}
