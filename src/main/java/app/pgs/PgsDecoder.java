/*
 * Decodes one subtitle sample made of typed segments into bitmap cues. decode loads the sample
 * into a reused buffer and inflates it first if it is zlib-compressed. It then reads one segment
 * per header until fewer than 3 bytes are left. Palette, object and composition segments add data
 * to a shared SegmentState, and a display-set end segment turns that state into a Cue and clears
 * it. The cues are returned as a StaticSubtitle. The buffers, inflater and state are fields reused
 * by every decode call, so their contents carry from one call to the next.
 */
package app.pgs;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.Inflater;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;

public final class PgsDecoder extends SimpleSubtitleDecoder {

    /**
     * Type codes compared with the first header byte of each segment; any other type is skipped
     * using its length.
     */
    private static final int SEGMENT_TYPE_PALETTE = 20;
    private static final int SEGMENT_TYPE_BITMAP_PICTURE = 21;
    private static final int SEGMENT_TYPE_PRESENTATION = 22;
    private static final int SEGMENT_TYPE_DISPLAY_SET_END = 128;

    /**
     * Holds the sample being parsed; after a successful inflate it points at the bytes of inflated
     * instead of the caller's array.
     */
    private final ParsableByteArray buffer;
    private final ParsableByteArray inflated;
    private final SegmentState state;
    /**
     * Created on the first compressed sample and reused after that.
     */
    private Inflater inflater;

    public PgsDecoder() {
        super("PgsDecoder");
        buffer = new ParsableByteArray();
        inflated = new ParsableByteArray();
        state = new SegmentState();
    }

    /**
     * If Util.inflate fails, buffer is left unchanged and the raw bytes are parsed as segments.
     */
    private void inflatePayload(ParsableByteArray buffer) {
        // 0x78 marks a zlib-compressed payload
        if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 120) {
            if (inflater == null) {
                inflater = new Inflater();
            }

            if (Util.inflate(buffer, inflated, inflater)) {
                buffer.reset(inflated.getData(), inflated.limit());
            }
        }
    }

    /**
     * Reads a 1-byte type and a 2-byte length; next is where the following segment starts.
     * Example: a header at position 0 with type 22 and length 19 gives next = 3 + 19 = 22. Returns
     * a cue only for a display-set end segment.
     */
    private static Cue parseSegment(ParsableByteArray buffer, SegmentState state) {
        int limit = buffer.limit();
        int type = buffer.readUnsignedByte();
        int length = buffer.readUnsignedShort();
        int next = buffer.getPosition() + length;
        if (next > limit) {
            // A segment that claims more bytes than remain is dropped, and moving to the limit
            // ends the loop in decode.
            buffer.setPosition(limit);
            return null;
        }

        Cue cue = null;

        switch (type) {
            case SEGMENT_TYPE_PALETTE:
                state.parsePalette(buffer, length);
                break;
            case SEGMENT_TYPE_BITMAP_PICTURE:
                state.parseObject(buffer, length);
                break;
            case SEGMENT_TYPE_DISPLAY_SET_END:
                cue = state.buildBitmap();
                state.reset();
                break;
            case SEGMENT_TYPE_PRESENTATION:
                state.parseComposition(buffer, length);
                break;
        }

        // Seeking to next whatever the handler consumed keeps segments aligned when a handler
        // returns early or reads fewer bytes than the length.
        buffer.setPosition(next);

        return cue;
    }

    @Override
    protected Subtitle decode(byte[] data, int length, boolean reset) {
        buffer.reset(data, length);
        inflatePayload(buffer);
        state.reset();

        List<Cue> cues = new ArrayList<>();
        while (buffer.bytesLeft() >= 3) {
            Cue cue = parseSegment(buffer, state);
            if (cue != null) {
                cues.add(cue);
            }
        }

        return new StaticSubtitle(Collections.unmodifiableList(cues));
    }

    /**
     * Collects the parts of one display set: video size and position from composition segments,
     * the palette, and the run-length-encoded object data.
     */
    private static final class SegmentState {

        /**
         * Capacity is the object's declared data size; the position counts the bytes received so
         * far over one or more object segments.
         */
        private final ParsableByteArray data;
        /**
         * Maps an 8-bit index to an ARGB colour; indices left unset stay 0 (transparent).
         */
        private final int[] palette;

        private boolean hasPalette;

        private int videoWidth;
        private int videoHeight;
        private int offsetX;
        private int offsetY;
        private int bitmapWidth;
        private int bitmapHeight;

        public SegmentState() {
            data = new ParsableByteArray();
            palette = new int[256];
        }

        /**
         * Skips 3 bytes and reads a flag byte. When bit 128 is set, this segment starts a new
         * object and carries a 3-byte data length plus width and height; the data length includes
         * those 4 size bytes, so data gets totalLength - 4 bytes. Example: length 100 gives 96
         * after the first 4 bytes and 89 after the 7 header bytes; totalLength 93 sizes data to
         * 89, so this one segment completes it. Without the flag, the bytes are appended where the
         * last segment stopped.
         */
        private void parseObject(ParsableByteArray buffer, int length) {
            if (length < 4) {
                return;
            }

            buffer.skipBytes(3);

            boolean rle = (buffer.readUnsignedByte() & 128) != 0;

            length -= 4;

            if (rle) {
                if (length < 7) {
                    return;
                }

                int totalLength = buffer.readUnsignedInt24();
                if (totalLength < 4) {
                    return;
                }

                bitmapWidth = buffer.readUnsignedShort();
                bitmapHeight = buffer.readUnsignedShort();
                data.reset(totalLength - 4);

                length -= 7;
            }

            int position = data.getPosition();
            int limit = data.limit();
            if (position >= limit || length <= 0) {
                return;
            }

            // Bytes beyond the declared capacity are not read here; parseSegment skips past them.
            int bytesToRead = Math.min(length, limit - position);
            buffer.readBytes(data.getData(), position, bytesToRead);
            data.setPosition(position + bytesToRead);
        }

        /**
         * 19 bytes are needed for the fields read: 2 + 2 for video size, 11 skipped, 2 + 2 for the
         * offsets.
         */
        private void parseComposition(ParsableByteArray buffer, int length) {
            if (length < 19) {
                return;
            }

            videoWidth = buffer.readUnsignedShort();
            videoHeight = buffer.readUnsignedShort();

            buffer.skipBytes(11);

            offsetX = buffer.readUnsignedShort();
            offsetY = buffer.readUnsignedShort();
        }

        /**
         * A 2-byte header followed by 5-byte entries makes length % 5 equal 2, and length / 5 is
         * the entry count. Example: length 12 gives 2 entries. The palette is cleared first so
         * indices not listed become transparent.
         */
        private void parsePalette(ParsableByteArray buffer, int length) {
            if (length % 5 != 2) {
                return;
            }

            buffer.skipBytes(2);
            Arrays.fill(palette, 0);

            int entryCount = length / 5;
            for (int i = 0; i < entryCount; i++) {
                int index = buffer.readUnsignedByte();
                int y = buffer.readUnsignedByte();
                int cr = buffer.readUnsignedByte();
                int cb = buffer.readUnsignedByte();
                int a = buffer.readUnsignedByte();

                // Converts YCrCb to RGB, with the chroma values centred on 128 and each channel
                // clamped to 0..255. Example: y = 235 with cr = cb = 128 gives r = g = b = 235.
                double yf = y;
                double crf = cr - 128;
                double cbf = cb - 128;

                int r = Util.constrainValue((int) (yf + (1.402 * crf)), 0, 255);
                int g = Util.constrainValue((int) (yf - (0.34414 * cbf) - (0.71414 * crf)), 0, 255);
                int b = Util.constrainValue((int) (yf + (1.772 * cbf)), 0, 255);

                // Packs the colour as ARGB with alpha in the top byte, the layout that ARGB_8888
                // createBitmap reads from an int array.
                palette[index] = (a << 24) | (r << 16) | (g << 8) | b;
            }

            hasPalette = true;
        }

        public Cue buildBitmap() {
            // A cue needs a composition, object dimensions, a palette and a data buffer holding
            // all its declared bytes (position equal to limit).
            if (videoWidth == 0 || videoHeight == 0 || bitmapWidth == 0 || bitmapHeight == 0 ||
                    data.limit() == 0 || data.getPosition() != data.limit() || !hasPalette) {
                return null;
            }

            // Computed as a long because width times height can exceed int; for example 65535 *
            // 65535 does.
            long pixelCount = (long) bitmapWidth * bitmapHeight;
            if (pixelCount > Integer.MAX_VALUE) {
                return null;
            }

            data.setPosition(0);
            int[] decoded = new int[(int) pixelCount];
            int index = 0;

            // A non-zero byte is one pixel of that palette index. A 0 followed by a flags byte
            // encodes a run: bit 64 adds a second length byte for a 14-bit count, and bit 128 adds
            // a colour index byte. Example: 0x00 0x83 0x07 writes 3 pixels of palette[7]; 0x00
            // 0x45 0x10 writes (5 << 8) | 0x10 = 1296 pixels of 0.
            while (index < decoded.length && data.bytesLeft() > 0) {
                int value = data.readUnsignedByte();
                if (value != 0) {
                    decoded[index++] = palette[value];
                    continue;
                }

                // If the stream ends partway through a code, decoding stops and the remaining
                // pixels stay 0.
                if (data.bytesLeft() == 0) {
                    break;
                }
                int switchBits = data.readUnsignedByte();
                if (switchBits == 0) {
                    // End of line: nothing to fill
                    continue;
                }

                int extraBytes = ((switchBits & 64) != 0 ? 1 : 0) + ((switchBits & 128) != 0 ? 1 : 0);
                if (data.bytesLeft() < extraBytes) {
                    break;
                }

                int runLength = (switchBits & 64) == 0
                        ? switchBits & 63
                        : ((switchBits & 63) << 8) | data.readUnsignedByte();
                // With bit 128 clear, the run is filled with the ARGB value 0 itself, not with
                // palette[0].
                int paletteIndex = (switchBits & 128) == 0
                        ? 0
                        : palette[data.readUnsignedByte()];

                // The run is cut short at the end of the pixel array.
                runLength = Math.min(runLength, decoded.length - index);
                Arrays.fill(decoded, index, index + runLength, paletteIndex);
                index += runLength;
            }

            Bitmap bitmap = Bitmap.createBitmap(decoded, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            // Position and size are fractions of the video size, measured from the top-left
            // corner. Example: offsetX 480 on a 1920-wide video gives position 0.25.
            return new Cue.Builder()
                    .setBitmap(bitmap)
                    .setPosition((float) offsetX / videoWidth)
                    .setPositionAnchor(0)
                    .setLine((float) offsetY / videoHeight, 0)
                    .setLineAnchor(0)
                    .setSize((float) bitmapWidth / videoWidth)
                    .setBitmapHeight((float) bitmapHeight / videoHeight)
                    .build();
        }

        /**
         * Runs after every display-set end and at the start of each decode. After a reset,
         * buildBitmap returns null until a new composition, object and palette have all arrived.
         */
        public void reset() {
            videoWidth = 0;
            videoHeight = 0;
            offsetX = 0;
            offsetY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            data.reset(0);
            hasPalette = false;
        }
    }
}
