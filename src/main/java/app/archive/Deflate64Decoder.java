/*
 * Turns a bit stream into bytes, one block at a time. decode runs a small state machine: when idle
 * it reads a block header, then it either copies stored bytes or decodes Huffman symbols into
 * literals and back-references. Every output byte goes through put, which records it in a 64 KiB
 * ring window so later back-references can copy from it. A back-reference that does not fit in the
 * caller's buffer stays in copyRemaining and copyDistance and resumes on the next decode call. The
 * fixed Huffman tables are built once and shared, while dynamic ones are rebuilt for each dynamic
 * block.
 */
package app.archive;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

import app.io.BitInputStream;

/**
 * Decodes Deflate64 data: Deflate with a 64 KiB window, length code 285 carrying 16 extra bits
 * and distance codes 30 and 31.
 */
class Deflate64Decoder implements Closeable {

    /**
     * A power of two, so positions wrap with a mask of WINDOW_SIZE - 1 instead of a modulo.
     */
    private static final int WINDOW_SIZE = 1 << 16;
    private static final int MAX_BITS = 15;

    /**
     * Indexed by length symbol minus 257. The last entry, for symbol 285, is base 3 with 16 extra
     * bits, which covers lengths 3 to 65538.
     */
    private static final int[] LENGTH_BASE = {
            3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
            35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 3};
    private static final int[] LENGTH_EXTRA = {
            0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
            3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 16};
    /**
     * Indexed by distance code. Codes 30 and 31 start at 32769 and 49153 with 14 extra bits each,
     * which reaches up to 65536, the full window.
     */
    private static final int[] DISTANCE_BASE = {
            1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193,
            257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577, 32769, 49153};
    private static final int[] DISTANCE_EXTRA = {
            0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
            7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13, 14, 14};
    /**
     * Order in which the code length code lengths are stored in a dynamic block header.
     */
    private static final int[] CODE_LENGTH_ORDER = {16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};

    private static final Huffman FIXED_LITERALS;
    private static final Huffman FIXED_DISTANCES;

    static {
        int[] lengths = new int[288];
        for (int i = 0; i < 288; i++) {
            // Fixed literal/length code lengths: symbols 0-143 use 8 bits, 144-255 use 9, 256-279
            // use 7 and 280-287 use 8.
            lengths[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
        }
        FIXED_LITERALS = new Huffman(lengths, 288);
        int[] distances = new int[32];
        java.util.Arrays.fill(distances, 5);
        FIXED_DISTANCES = new Huffman(distances, 32);
    }

    private final BitInputStream reader;
    private final byte[] window = new byte[WINDOW_SIZE];
    private int windowPosition;

    private InflaterState state = InflaterState.INITIAL;
    /**
     * Set from the current block's header, and checked only after that block ends, to decide
     * whether another header follows.
     */
    private boolean finalBlock;
    private boolean finished;
    private long storedRemaining;
    private Huffman literals;
    private Huffman distances;
    /**
     * A back-reference not yet fully copied out because the caller's buffer was full.
     */
    private int copyRemaining;
    /**
     * Each copied byte is written again through put, so a distance shorter than the length repeats
     * bytes; for example, distance 1 and length 4 after 'a' yield "aaaa".
     */
    private int copyDistance;

    Deflate64Decoder(InputStream input) {
        reader = new BitInputStream(input, ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Decodes up to len bytes into buffer; returns the number written, or -1 after the final block.
     */
    int decode(byte[] buffer, int off, int len) throws IOException {
        int written = 0;
        // Each pass writes at most one byte or changes state, so the loop stops exactly when len
        // bytes are written or the stream is done.
        while (written < len) {
            if (state == InflaterState.INITIAL) {
                // Reaching a block boundary after the final block marks the whole stream finished.
                if (finalBlock || finished) {
                    finished = true;
                    break;
                }
                readBlockHeader();
                continue;
            }
            if (state == InflaterState.STORED) {
                if (storedRemaining == 0) {
                    state = InflaterState.INITIAL;
                    continue;
                }
                int value = (int) readBits(8);
                storedRemaining--;
                buffer[off + written++] = put(value);
                continue;
            }
            // A pending back-reference is drained before any new symbol is decoded.
            if (copyRemaining > 0) {
                // Reads copyDistance bytes behind the write position; the mask wraps negative
                // indices back into the ring.
                int value = window[(windowPosition - copyDistance) & (WINDOW_SIZE - 1)] & 0xFF;
                copyRemaining--;
                buffer[off + written++] = put(value);
                continue;
            }
            int symbol = literals.decode(this);
            if (symbol < 256) {
                buffer[off + written++] = put(symbol);
            } else if (symbol == 256) {
                // Symbol 256 ends the block, and the next pass reads a new header or finishes.
                state = InflaterState.INITIAL;
            } else {
                int lengthCode = symbol - 257;
                // Symbols 286 and 287 exist in the fixed table but map past the 29 length entries,
                // so they are rejected here.
                if (lengthCode >= LENGTH_BASE.length) {
                    throw new IllegalStateException("Illegal length code " + symbol);
                }
                // For example, symbol 266 gives lengthCode 9, which is base 13 plus one extra bit,
                // so the length is 13 or 14.
                copyRemaining = LENGTH_BASE[lengthCode] + (int) readBits(LENGTH_EXTRA[lengthCode]);
                int distanceCode = distances.decode(this);
                if (distanceCode >= DISTANCE_BASE.length) {
                    throw new IllegalStateException("Illegal distance code " + distanceCode);
                }
                copyDistance = DISTANCE_BASE[distanceCode] + (int) readBits(DISTANCE_EXTRA[distanceCode]);
            }
        }
        // Returns -1 only when nothing was written; a call that ends the stream mid-buffer returns
        // its count, and the next call returns -1.
        return written == 0 && finished ? -1 : written;
    }

    /**
     * Bytes that can be handed out without reading more input.
     */
    int available() throws IOException {
        if (state == InflaterState.STORED) {
            // Counts only whole bytes already buffered in the bit reader, capped by what the
            // stored block has left.
            return (int) Math.min(storedRemaining, reader.getAvailableBits() / 8);
        }
        // In a Huffman block, only a pending back-reference is known to be ready; an idle decoder
        // reports nothing.
        return state == InflaterState.INITIAL ? 0 : copyRemaining;
    }

    long getBytesRead() {
        return reader.getBytePosition();
    }

    /**
     * Drops the decoding state; the input stream is left open for its owner.
     */
    @Override
    public void close() {
        // With finished set and the state idle, later decode calls return -1 at once without
        // touching the dropped tables.
        finished = true;
        state = InflaterState.INITIAL;
        literals = null;
        distances = null;
    }

    private byte put(int value) {
        window[windowPosition] = (byte) value;
        windowPosition = (windowPosition + 1) & (WINDOW_SIZE - 1);
        return (byte) value;
    }

    private long readBits(int count) throws IOException {
        long bits = reader.readBits(count);
        // A negative result from the bit reader is taken to mean the input ran out mid-stream.
        if (bits < 0) {
            throw new EOFException("Truncated Deflate64 stream");
        }
        return bits;
    }

    private void readBlockHeader() throws IOException {
        // The header is one final-block bit followed by a two-bit block type.
        finalBlock = readBits(1) == 1;
        int type = (int) readBits(2);
        switch (type) {
            case 0:
                // Stored block lengths start on a byte boundary, so the leftover bits of the
                // current byte are skipped.
                reader.alignToByte();
                long length = readBits(16);
                long complement = readBits(16);
                // NLEN must be the one's complement of LEN; for example, LEN 5 needs NLEN 0xFFFA.
                if ((length ^ 0xFFFF) != complement) {
                    throw new IllegalStateException("Illegal LEN / NLEN values");
                }
                storedRemaining = length;
                state = InflaterState.STORED;
                break;
            case 1:
                literals = FIXED_LITERALS;
                distances = FIXED_DISTANCES;
                state = InflaterState.FIXED_CODES;
                break;
            case 2:
                readDynamicTables();
                state = InflaterState.DYNAMIC_CODES;
                break;
            default:
                throw new IllegalStateException("Unsupported compression: " + type);
        }
    }

    private void readDynamicTables() throws IOException {
        // The header fields give 257 to 288 literal/length codes, 1 to 32 distance codes and 4 to
        // 19 code length codes.
        int literalCount = (int) readBits(5) + 257;
        int distanceCount = (int) readBits(5) + 1;
        int codeLengthCount = (int) readBits(4) + 4;
        int[] codeLengthLengths = new int[19];
        for (int i = 0; i < codeLengthCount; i++) {
            codeLengthLengths[CODE_LENGTH_ORDER[i]] = (int) readBits(3);
        }
        Huffman codeLengths = new Huffman(codeLengthLengths, 19);
        // Literal and distance lengths are read as one run, so a repeat may cross from the literal
        // part into the distance part.
        int[] lengths = new int[literalCount + distanceCount];
        int index = 0;
        while (index < lengths.length) {
            int symbol = codeLengths.decode(this);
            if (symbol < 16) {
                lengths[index++] = symbol;
                continue;
            }
            int value = 0;
            int repeat;
            // Symbol 16 repeats the previous length 3 to 6 times, 17 writes 3 to 10 zeros, and 18
            // writes 11 to 138 zeros.
            if (symbol == 16) {
                if (index == 0) {
                    throw new IllegalStateException("Repeat without a previous code length");
                }
                value = lengths[index - 1];
                repeat = 3 + (int) readBits(2);
            } else if (symbol == 17) {
                repeat = 3 + (int) readBits(3);
            } else {
                repeat = 11 + (int) readBits(7);
            }
            if (index + repeat > lengths.length) {
                throw new IllegalStateException("Code lengths overrun the table");
            }
            while (repeat-- > 0) {
                lengths[index++] = value;
            }
        }
        // The literal table uses the first literalCount lengths, and the rest are split off for
        // the distance table.
        literals = new Huffman(lengths, literalCount);
        int[] distanceLengths = new int[distanceCount];
        System.arraycopy(lengths, literalCount, distanceLengths, 0, distanceCount);
        distances = new Huffman(distanceLengths, distanceCount);
    }

    /**
     * Canonical Huffman code, decoded one bit at a time.
     */
    private static final class Huffman {
        /**
         * counts[n] is the number of symbols that have an n-bit code.
         */
        private final int[] counts = new int[MAX_BITS + 1];
        /**
         * Symbols ordered by code length, then by symbol value, which is the order of their
         * canonical codes.
         */
        private final int[] symbols;

        Huffman(int[] lengths, int count) {
            symbols = new int[count];
            for (int i = 0; i < count; i++) {
                counts[lengths[i]]++;
            }
            // Length 0 marks an unused symbol, so it must not take a code.
            counts[0] = 0;
            // offsets[n] is where the first symbol with an n-bit code goes in symbols.
            int[] offsets = new int[MAX_BITS + 2];
            for (int bits = 1; bits <= MAX_BITS; bits++) {
                offsets[bits + 1] = offsets[bits] + counts[bits];
            }
            for (int i = 0; i < count; i++) {
                if (lengths[i] != 0) {
                    symbols[offsets[lengths[i]]++] = i;
                }
            }
        }

        /**
         * Example with the fixed literals: there are no codes of 1 to 6 bits and 24 codes of 7
         * bits, so after seven zero bits code is 0, first is 0, and the result is symbols[0],
         * which is symbol 256.
         */
        int decode(Deflate64Decoder decoder) throws IOException {
            int code = 0;
            int first = 0;
            int index = 0;
            // code holds the bits read so far, most significant first; first is the smallest code
            // of the current length, and index counts the symbols with shorter codes.
            for (int bits = 1; bits <= MAX_BITS; bits++) {
                code |= (int) decoder.readBits(1);
                int count = counts[bits];
                if (code - first < count) {
                    return symbols[index + code - first];
                }
                index += count;
                // The first code of the next length follows the last code of this length, shifted
                // left by one bit.
                first = (first + count) << 1;
                code <<= 1;
            }
            throw new IllegalStateException("Invalid Huffman code");
        }
    }
}
