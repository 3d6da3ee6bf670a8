/*
 * Reads bit fields of 0 to 63 bits from a byte stream in little- or big-endian bit order, keeping
 * leftover bits in a 64-bit buffer between calls. readBits first tops up the buffer one byte at a
 * time. It then takes bits straight from the buffer, or, when the buffer cannot hold enough whole
 * bytes, merges part of one more byte and caches the rest. Every reader shares bitBuffer and
 * bitCount, and the counting stream supplies byte positions.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

import streams.CountingStream;

public class BitInputStream implements Closeable {
    /**
     * Entry i has the low i bits set, so BIT_MASKS[0] is 0 and BIT_MASKS[3] is 7.
     */
    private static final long[] BIT_MASKS = new long[64];

    static {
        for (int i = 1; i <= 63; ++i)
            BIT_MASKS[i] = (BIT_MASKS[i - 1] << 1) + 1;
    }

    private final ByteOrder byteOrder;

    private long bitBuffer;

    private int bitCount;

    /**
     * Underlying stream
     */
    private final CountingStream input;

    public BitInputStream(final InputStream stream, final ByteOrder byteOrder) {
        this.input = new CountingStream(stream);
        this.byteOrder = byteOrder;
    }

    private boolean fillBuffer(final int count) throws IOException {
        // Filling stops once 57 bits are held, so adding a byte never goes past the 64 bits a long
        // holds.
        final int maxSafeBits = 57;
        while (bitCount < count && bitCount < maxSafeBits) {
            final long nextByte = input.read();
            // Returns true at end of stream even when some bits are buffered, so readBits then
            // reports -1.
            if (nextByte < 0) {
                return true;
            }
            // Little-endian order puts the new byte above the existing bits; big-endian shifts the
            // older bits up and appends the byte at the bottom.
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                bitBuffer |= nextByte << bitCount;
            } else {
                bitBuffer <<= 8;
                bitBuffer |= nextByte;
            }
            bitCount += 8;
        }
        return false;
    }

    private long readSplitBits(final int count) throws IOException {
        // Example: count 63 with 58 bits buffered takes 5 bits from the next byte and caches its
        // other 3.
        final int bitsToAddCount = count - bitCount;
        final int bitsToKeepCount = 8 - bitsToAddCount;
        long nextByte = input.read();
        if (nextByte < 0) {
            // At end of stream the negative read value is returned and the buffer is left as it
            // was.
            return nextByte;
        }
        long bitsToAdd, bitsToCache;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            bitsToAdd = nextByte & BIT_MASKS[bitsToAddCount];
            bitBuffer |= bitsToAdd << bitCount;
            bitsToCache = nextByte >>> bitsToAddCount & BIT_MASKS[bitsToKeepCount];
        } else {
            bitBuffer <<= bitsToAddCount;
            bitsToAdd = nextByte >>> bitsToKeepCount & BIT_MASKS[bitsToAddCount];
            bitBuffer |= bitsToAdd;
            bitsToCache = nextByte & BIT_MASKS[bitsToKeepCount];
        }
        bitsToAdd = bitBuffer & BIT_MASKS[count];
        bitBuffer = bitsToCache;
        bitCount = bitsToKeepCount;
        return bitsToAdd;
    }

    private long takeBufferedBits(final int count) {
        final long bitsOut;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            bitsOut = bitBuffer & BIT_MASKS[count];
            bitBuffer >>>= count;
        } else {
            // Big-endian takes the top count of the bitCount valid bits without shifting, and
            // later masks drop the stale bits above them.
            bitsOut = bitBuffer >> bitCount - count & BIT_MASKS[count];
        }
        bitCount -= count;
        return bitsOut;
    }

    /**
     * 返回输入流剩余比特位的数量
     */
    public long getAvailableBits() throws IOException {
        return bitCount + 8L * input.available();
    }

    /**
     * 获取缓存的比特位数量
     */
    public int getBufferedBitCount() {
        return bitCount;
    }

    /**
     * 丢弃所有被缓存的比特位
     */
    public void resetBuffer() {
        this.bitBuffer = 0L;
        this.bitCount = 0;
    }

    /**
     * 获取流的当前字节数
     */
    public long getBytePosition() {
        return input.getCount();
    }

    /**
     * 读取指定数量的比特位 (小于 64) 作为 long 返回，如果在读完前流末尾就返回 -1
     */
    public long readBits(final int count) throws IOException {
        if (count < 0 || count > 63) {
            throw new IOException("count must not be negative or greater than 63");
        }
        if (fillBuffer(count)) {
            return -1;
        }
        return (bitCount < count) ? readSplitBits(count) : takeBufferedBits(count);
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    /**
     * 丢弃至下一个字节边界
     */
    public void alignToByte() {
        // Example: with 13 bits buffered, 5 are dropped and 8 remain.
        int toSkip = bitCount % 8;
        if (toSkip > 0) {
            takeBufferedBits(toSkip);
        }
    }
}
