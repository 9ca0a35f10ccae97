/*
 * Parses an HEVC decoder configuration record held in a byte array into a holder of stream
 * parameters. parse skips a fixed 21-byte prefix and reads the NAL length size and the number of
 * NAL arrays. It then walks the arrays twice: the first pass only adds up sizes, and the second
 * copies every NAL unit, each behind a 4-byte start code, into one buffer. During the second pass
 * the first unit of a type-33 array is run through the SPS parser to fill dimensions, crop, aspect
 * ratio, bit depth and the codec string. Reads past the end of the data are turned into a
 * malformed-content exception.
 */
package app.media.codec;

import common.ContentUnsupportedException;

import container.NalUnitParser;
import container.SpsData;

import java.util.Collections;
import java.util.List;

import util.CodecStrings;
import util.ParsableByteArray;

/**
 * Result of parse. When no type-33 array is present, width, height, crop values and bitDepth stay
 * -1, pixelWidthHeightRatio stays 1 and codecs stays null.
 */
public final class HevcConfig {
    /**
     * Either empty or a single array that holds every NAL unit back to back, each preceded by a
     * start code.
     */
    public final List nalUnits;
    /**
     * Ranges from 1 to 4, because it is built from a 2-bit field plus one.
     */
    public final int nalUnitLengthSize;
    public final int width;
    public final int height;
    public final int cropLeft;
    public final int cropRight;
    public final int cropTop;
    public final float pixelWidthHeightRatio;
    public final int bitDepth;
    public final String codecs;

    public HevcConfig(
        List nalUnits,
        int nalUnitLengthSize,
        int width,
        int height,
        int cropLeft,
        int cropRight,
        int cropTop,
        float pixelWidthHeightRatio,
        int bitDepth,
        String codecs)
    {
        this.nalUnits = nalUnits;
        this.nalUnitLengthSize = nalUnitLengthSize;
        this.width = width;
        this.height = height;
        this.cropLeft = cropLeft;
        this.cropRight = cropRight;
        this.cropTop = cropTop;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.bitDepth = bitDepth;
        this.codecs = codecs;
    }

    public static HevcConfig parse(ParsableByteArray data) throws ContentUnsupportedException {
        try {
            // After these 21 bytes, the next byte carries the length size minus one in its low two
            // bits.
            data.skipBytes(21);
            int lengthSizeMinusOne = (data.readUnsignedByte() & 0b00000011);
            int numDeclaredNalArrays = data.readUnsignedByte();
            int size = 0;
            // The first pass only measures, so the buffer can be allocated once at its exact size.
            // The second pass starts again from here.
            int startPosition = data.position; // marker for second pass
            for (int i = 0; i < numDeclaredNalArrays; i++) {
                data.skipBytes(1);
                int numNalus = data.readUnsignedShort();
                for (int nalu = 0; nalu < numNalus; nalu++) {
                    int len = data.readUnsignedShort();
                    // Each unit takes 4 start-code bytes plus its payload, so units of 10 and 20
                    // bytes give a size of 38.
                    size += 4 + len;
                    data.skipBytes(len);
                }
            }

            // Reset and second pass
            data.setPosition(startPosition);
            byte[] buffer = new byte[size];
            int offset = 0;
            // Defaults
            int width = -1;
            int height = -1;
            // These defaults survive unchanged when no SPS unit is found.
            int cropLeft = -1, cropRight = -1, cropTop = -1;
            float pixelWidthHeightRatio = 1;
            int bitDepth = -1;
            String codecs = null;
            for (int i = 0; i < numDeclaredNalArrays; i++) {
                // The first pass skipped this header byte. Here its low six bits give the NAL type
                // of every unit in the array.
                int nalType = (data.readUnsignedByte() & 0b00111111);
                int numNalus = data.readUnsignedShort();
                for (int nalu = 0; nalu < numNalus; nalu++) {
                    int naluLength = data.readUnsignedShort();
                    // Add start code
                    System.arraycopy(NalUnitParser.START_CODE, 0, buffer, offset, 4);
                    // The payload is copied at this offset without moving data's cursor. The
                    // cursor only moves at the skipBytes below, after any SPS parse.
                    offset += 4;
                    // Copy NAL unit
                    System.arraycopy(data.data, data.position, buffer, offset, naluLength);
                    // If this is the SPS, parse depth, width, height and pixel aspect ratio, if present
                    if (nalType == 33 && nalu == 0) {
                        // Only the first unit of a type-33 array is parsed, reading straight from
                        // the copy in the buffer. A later type-33 array would overwrite these
                        // values.
                        SpsData sps = NalUnitParser.parseH265Sps(buffer, offset, offset + naluLength);
                        // The SPS carries each dimension minus 8, so a stored 1912 yields 1920.
                        width = sps.widthMinus8 + 8;
                        height = sps.heightMinus8 + 8;
                        cropLeft = sps.cropLeft;
                        cropRight = sps.cropRight;
                        cropTop = sps.cropTop;
                        pixelWidthHeightRatio = sps.pixelWidthHeightRatio;
                        bitDepth = sps.bitDepth;
                        codecs = CodecStrings.buildHevcCodecs(sps.profileSpace, sps.tierFlag, sps.profileIdc,
                                sps.profileCompatibilityFlags, sps.constraintBytes, sps.levelIdc);
                    }
                    offset += naluLength;
                    data.skipBytes(naluLength);
                }
            }

            // All units share one buffer, so the list has at most one element.
            List<byte[]> result = size == 0 ? Collections.emptyList() : Collections.singletonList(buffer);

            return new HevcConfig(
                    /* nalUnits= */ result,
                    /* nalUnitLengthSize= */ lengthSizeMinusOne + 1,
                    width,
                    height,
                    cropLeft,
                    cropRight,
                    cropTop,
                    pixelWidthHeightRatio,
                    bitDepth,
                    codecs);
        } catch (ArrayIndexOutOfBoundsException e) {
            // An ArrayIndexOutOfBoundsException from a truncated record or an oversized length
            // ends up here, as a malformed-content error.
            throw ContentUnsupportedException.createMalformed(
                    e, "Error parsing HEVC config");
        }
    }
}
