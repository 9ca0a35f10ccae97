/*
 * Peeks over consecutive ID3 tags at the current input position without consuming them, and
 * decodes only the first tag into Metadata. Each loop iteration peeks a 10-byte header into the
 * shared scratch buffer. The loop stops at end of input or at the first header that lacks the ID3
 * marker. Finally the peek position is reset and advanced past every whole tag, so the caller's
 * next peek starts right after them.
 */
package app.media.codec;

import common.Metadata;

import java.io.EOFException;
import java.io.IOException;

import metadata.FrameFilter;
import metadata.Id3Decoder;

import util.ParsableByteArray;

public final class Id3Peeker {

    /**
     * A 10-byte buffer for tag headers, reused on every call.
     */
    public final ParsableByteArray scratch;

    public Id3Peeker() {
        scratch = new ParsableByteArray(10);
    }

    public Metadata peekId3Metadata(
            ExtractorInput input, FrameFilter decoder)
            throws IOException {
        int peekedId3Bytes = 0;
        Metadata metadata = null;
        ParsableByteArray scratch = this.scratch;
        while (true) {
            try {
                input.peekFully(scratch.data, /* offset= */ 0, 10);
            } catch (EOFException e) {
                break;
            }
            scratch.setPosition(0);
            // "ID3" read as a 24-bit big-endian value
            int peekedId3Tag = scratch.readUnsignedInt24();
            // Any other value means no further tag, so peeking stops before this header.
            if (peekedId3Tag != 4801587) {
                break;
            }

            scratch.skipBytes(3); // major version, minor version, flags
            // The synchsafe size covers only the frames. tagLength adds the 10 header bytes, so a
            // size of 1000 gives 1010.
            int framesLength = scratch.readSynchSafeInt();
            int tagLength = 10 + framesLength;

            // Only the first tag is copied, header included, and decoded. Later tags are stepped
            // over by advancing the peek position.
            if (metadata == null) {
                byte[] id3Data = new byte[tagLength];
                System.arraycopy(scratch.data, 0, id3Data, 0, 10);
                input.peekFully(id3Data, 10, framesLength);
                metadata = new Id3Decoder(decoder).decode(tagLength, id3Data);
            } else {
                input.advancePeekPosition(framesLength);
            }
            peekedId3Bytes += tagLength;
        }
        // An end of input while peeking a header counts none of that header's bytes, so the peek
        // position lands just past the last complete tag.
        input.resetPeekPosition();
        input.advancePeekPosition(peekedId3Bytes);
        return metadata;
    }
}
