/*
 * Decodes one packet of segment-structured bitmap subtitle data into cues. parse first inflates
 * the packet with zlib when its first byte is 0x78. It then walks segments, each a type byte plus
 * a 16-bit length, and gathers a palette, object pixel data, display size and region position into
 * a PageState. On segment type 128 it renders the gathered run-length data into an ARGB bitmap cue
 * and clears the state. Page state is cleared at the start of every parse, so nothing carries over
 * between packets. All cues from a packet are delivered together in one TimedCues.
 */
package app.subtitle.dvb;

import android.graphics.Bitmap;

import format.NumberFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import subtitle.CueParser;
import subtitle.ParseOptions;
import subtitle.ParsedSubtitle;
import subtitle.TimedCues;

import text.SubtitleCue;
import text.SubtitleCueBuilder;

import util.MediaUtil;
import util.ParsableByteArray;
import util.ValueConsumer;

public final class DvbSubtitleDecoder implements CueParser
{
    /**
     * Wraps either the caller's array or the inflated output; segment parsing reads from it.
     */
    public final ParsableByteArray dataBuffer;
    /**
     * Keeps its storage across packets and grows by doubling.
     */
    public final ParsableByteArray inflatedBuffer;
    public final PageState state;
    public Inflater inflater;

    public DvbSubtitleDecoder()
    {
        dataBuffer = new ParsableByteArray();
        inflatedBuffer = new ParsableByteArray();
        state = new PageState();
    }

    @Override
    public ParsedSubtitle parseToSubtitle(final byte[] data, final int offset, final int length)
    {
        // Copies the slice, so the subtitle is built from its own array that starts at index 0.
        return NumberFormatter.toSubtitle(this, Arrays.copyOfRange(data, offset, offset + length), length);
    }

    @Override
    public void parse(final byte[] data, final int limit, final int size, final ParseOptions buf, final ValueConsumer result)
    {
        // Here limit acts as the start offset: the buffer's limit is limit + size and reading
        // starts at limit, covering exactly size bytes.
        dataBuffer.wrap(limit + size, data);
        dataBuffer.setPosition(limit);
        // 0x78 marks zlib-compressed segment data
        if((dataBuffer.bytesLeft() > 0) && ((dataBuffer.data[dataBuffer.position] & 0xFF) == 0x78))
        {
            // Created on the first compressed packet and reused afterwards.
            if(inflater == null)
                inflater = new Inflater();

            final Inflater currentInflater = inflater;
            final int sdkVersion = MediaUtil.SDK_INT;
            if(dataBuffer.bytesLeft() > 0)
            {
                // When the inflated buffer is smaller than the compressed input, it grows to twice
                // the input length before inflating starts.
                if(inflatedBuffer.data.length < dataBuffer.bytesLeft())
                    inflatedBuffer.ensureCapacity(dataBuffer.bytesLeft() * 2);

                final Inflater activeInflater = currentInflater == null ? new Inflater() : currentInflater;
                activeInflater.setInput(dataBuffer.data, dataBuffer.position, dataBuffer.bytesLeft());
                boolean inflated = false;
                int outputSize = 0;
                try
                {
                    while(true)
                    {
                        final byte[] output = inflatedBuffer.data;
                        // Each call appends after the bytes already produced, into the space that
                        // remains.
                        outputSize += activeInflater.inflate(output, outputSize, output.length - outputSize);
                        if(activeInflater.finished())
                        {
                            inflatedBuffer.setLimit(outputSize);
                            inflated = true;
                            break;
                        }
                        // A stream that is cut short or needs a dictionary leaves inflated false.
                        // The original bytes are then parsed as they are.
                        if(activeInflater.needsDictionary() || activeInflater.needsInput())
                            break;
                        final byte[] grown = inflatedBuffer.data;
                        // Capacity doubles only when the output is completely full, for example
                        // from 4096 to 8192 bytes, and then inflating continues.
                        if(outputSize == grown.length)
                            inflatedBuffer.ensureCapacity(grown.length * 2);
                    }
                } catch(DataFormatException e)
                {
                    // invalid compressed data leaves the segment data as it is
                } finally
                {
                    // Runs even after a DataFormatException, so the shared inflater starts fresh
                    // on the next packet.
                    activeInflater.reset();
                }

                // Only a stream that finished replaces the input; segment parsing then reads the
                // inflated bytes up to outputSize.
                if(inflated)
                    dataBuffer.wrap(inflatedBuffer.limit, inflatedBuffer.data);
            }
        }

        final PageState state = this.state;
        final int[] palette = state.palette;
        final ParsableByteArray objectData = state.objectData;
        // Clears the page state, so a set begun in an earlier packet cannot be completed here.
        state.displayWidth = 0;
        state.displayHeight = 0;
        state.regionX = 0;
        state.regionY = 0;
        state.regionWidth = 0;
        state.regionHeight = 0;
        objectData.reset(0);
        state.clutLoaded = false;

        ParsableByteArray pb = dataBuffer;
        ArrayList list = new ArrayList();

        // Three bytes is the smallest segment header: a type byte and a 2-byte length.
        while(pb.bytesLeft() >= 3)
        {
            final int bufferLimit = pb.limit;
            final int segmentType = pb.readUnsignedByte();
            final int segmentLength = pb.readUnsignedShort();
            final int segmentEnd = pb.position + segmentLength;

            SubtitleCue cue;
            // A segment that overruns the data moves the cursor to the end, which ends the loop
            // without a cue.
            if(segmentEnd > bufferLimit)
            {
                pb.setPosition(bufferLimit);
                cue = null;
            } else
            {
                if(segmentType != 128)
                {
                    switch(segmentType)
                    {
                        case 20:
                            {   // palette definition, entries converted from YCrCb to ARGB
                                // The payload is a 2-byte prefix followed by 5-byte entries. A
                                // length of 12 passes and gives 12 / 5 = 2 entries, while 13 is
                                // skipped.
                                if(segmentLength % 5 != 2)
                                    break;
                                pb.skipBytes(2);
                                // Every index that this segment does not set reads as 0, which is
                                // transparent black.
                                Arrays.fill(palette, 0);
                                final int entryCount = segmentLength / 5;
                                for(int entry = 0; entry < entryCount; entry++)
                                {
                                    final int colorIndex = pb.readUnsignedByte();
                                    final int luma = pb.readUnsignedByte();
                                    final int crValue = pb.readUnsignedByte();
                                    final int cbValue = pb.readUnsignedByte();
                                    final int alpha = pb.readUnsignedByte();
                                    final double y = luma;
                                    final double cr = crValue - 128;
                                    final double cb = cbValue - 128;
                                    // Converts YCrCb to RGB, clamps each channel to 0..255 and
                                    // packs alpha into the top byte. Y=128 with Cr=Cb=128 gives
                                    // grey 128,128,128.
                                    palette[colorIndex] = MediaUtil.clamp((int)(1.402 * cr + y), 0, 255) << 16 | alpha << 24
                                            | MediaUtil.clamp((int)(y - 0.34414 * cb - cr * 0.71414), 0, 255) << 8
                                            | MediaUtil.clamp((int)(cb * 1.772 + y), 0, 255);
                                }
                                state.clutLoaded = true;
                                break;
                            }
                        case 21:
                            {   // object data, possibly split over several segments
                                // The 4-byte header is 3 skipped bytes and a flag byte whose top
                                // bit marks the first part of the object.
                                if(segmentLength < 4)
                                    break;
                                pb.skipBytes(3);
                                final boolean firstPart = (0x80 & pb.readUnsignedByte()) != 0;
                                int remaining = segmentLength - 4;
                                if(firstPart)
                                {
                                    if(remaining < 7)
                                        break;
                                    // In the first part, a 3-byte total length that includes the 4
                                    // bytes of width and height is followed by those two 16-bit
                                    // values. A total of 104 therefore leaves 100 pixel bytes, and
                                    // the payload begins 11 bytes into the segment.
                                    int totalLength = pb.readUnsignedInt24();
                                    if(totalLength < 4)
                                        break;
                                    state.regionWidth = pb.readUnsignedShort();
                                    state.regionHeight = pb.readUnsignedShort();
                                    totalLength -= 4;
                                    // From here on, objectData's position is the write cursor and
                                    // its limit is the expected pixel-data size. A part that
                                    // arrives before any first part finds a limit of 0 and writes
                                    // nothing.
                                    objectData.reset(totalLength);
                                    remaining = segmentLength - 11;
                                }

                                final int writePosition = objectData.position;
                                final int writeLimit = objectData.limit;
                                if((writePosition < writeLimit) && (remaining > 0))
                                {
                                    // Copies no more than the space left, so surplus bytes are
                                    // dropped. The segmentEnd jump below steps over them.
                                    final int count = Math.min(remaining, writeLimit - writePosition);
                                    pb.readBytes(objectData.data, writePosition, count);
                                    objectData.setPosition(writePosition + count);
                                }
                                break;
                            }
                        case 22:
                            // display size and region position
                            if(segmentLength < 19)
                                break;
                            // 19 bytes cover display width and height (4), 11 skipped bytes, and
                            // region x and y (4).
                            state.displayWidth = pb.readUnsignedShort();
                            state.displayHeight = pb.readUnsignedShort();
                            pb.skipBytes(11);
                            state.regionX = pb.readUnsignedShort();
                            state.regionY = pb.readUnsignedShort();
                            break;
                        default:
                            break;
                    }
                    // Segments of any type other than 128 yield no cue. Unknown types are skipped
                    // whole by the jump to segmentEnd.
                    cue = null;
                } else
                {   // end of the set: build a bitmap cue from the collected data
                    int objectLimit;
                    // A bitmap is built only when all sizes are nonzero, every expected object
                    // byte has arrived, a palette was loaded and the pixel count fits in an int.
                    if(state.displayWidth != 0 && state.displayHeight != 0 && state.regionWidth != 0 && state.regionHeight != 0
                            && (objectLimit = objectData.limit) != 0 && objectData.position == objectLimit && state.clutLoaded
                            && (long)state.regionWidth * state.regionHeight <= Integer.MAX_VALUE)
                    {
                        objectData.setPosition(0);
                        final int pixelCount = state.regionWidth * state.regionHeight;
                        int[] p = new int[pixelCount];
                        int i = 0;
                        // A nonzero byte is one pixel of that palette index. A zero byte starts a
                        // run. The bytes 00 C1 02 05 give (1 << 8 | 0x02) = 258 pixels of
                        // palette[5]. With flag bit 0x40 clear the count is the low 6 bits, and
                        // with bit 0x80 clear the colour is palette[0]. Pixels left unfilled stay
                        // 0.
                        while(i < pixelCount && objectData.bytesLeft() > 0)
                        {
                            final int index = objectData.readUnsignedByte();
                            int next;
                            if(index != 0)
                            {
                                next = i + 1;
                                p[i] = palette[index];
                            } else
                            {
                                // run-length encoded pixels
                                final int flags = objectData.readUnsignedByte();
                                // A zero flags byte consumes two bytes, draws nothing and leaves i
                                // unchanged.
                                if(flags == 0)
                                    continue;
                                final int count = (flags & 0x40) == 0 ? flags & 0x3f : (flags & 0x3f) << 8 | objectData.readUnsignedByte();
                                final int color = (flags & 0x80) == 0 ? palette[0] : palette[objectData.readUnsignedByte()];
                                // Runs are clipped at the pixel count. A count of 0 with a nonzero
                                // flags byte consumes bytes without moving i.
                                next = Math.min(count + i, pixelCount);
                                Arrays.fill(p, i, next, color);
                            }
                            i = next;
                        }

                        final Bitmap bmp = Bitmap.createBitmap(p, state.regionWidth, state.regionHeight, Bitmap.Config.ARGB_8888);

                        SubtitleCueBuilder builder = new SubtitleCueBuilder();
                        builder.bitmap = bmp;
                        // Placement is stored as fractions of the display. A regionX of 160 on a
                        // 640-wide display gives 0.25.
                        builder.position = state.regionX / (float)state.displayWidth;
                        builder.positionAnchor = 0;
                        builder.line = state.regionY / (float)state.displayHeight;
                        builder.lineType = 0;
                        builder.lineAnchor = 0;
                        builder.size = state.regionWidth / (float)state.displayWidth;
                        builder.bitmapHeight = state.regionHeight / (float)state.displayHeight;
                        cue = builder.build();
                    } else
                    {
                        cue = null;
                    }

                    // The state is cleared whether or not a cue was built, so the next set starts
                    // empty.
                    state.displayWidth = 0;
                    state.displayHeight = 0;
                    state.regionX = 0;
                    state.regionY = 0;
                    state.regionWidth = 0;
                    state.regionHeight = 0;
                    objectData.reset(0);
                    state.clutLoaded = false;
                }
                // Moving to segmentEnd, rather than relying on what each case consumed, keeps
                // segments aligned even when a case reads less than the segment holds or skips it
                // entirely.
                pb.setPosition(segmentEnd);
            }

            if(cue != null)
                list.add(cue);
        }

        // Every cue from this packet goes into a single TimedCues, with both times given as the
        // same fixed constant.
        result.accept(new TimedCues(-9223372036854775807L, -9223372036854775807L, list));
    }

    /**
     * Does nothing, because parse clears the page state itself at the start of each call.
     */
    @Override
    public void reset()
    {
    }

    @Override
    public int getReplacementBehavior()
    {
        return 2;
    }

    /**
     * The values gathered for one segment set between end segments.
     */
    public static final class PageState
    {
        public final ParsableByteArray objectData;
        /**
         * 256 entries, so any unsigned byte read as an index is within range.
         */
        public final int[] palette;

        public int displayWidth;
        public int displayHeight;
        public int regionX;
        public int regionY;

        public int regionWidth;
        public int regionHeight;
        public boolean clutLoaded;

        public PageState()
        {
            objectData = new ParsableByteArray();
            palette = new int[256];
        }
    }
}
