package app.io;

import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * Reads input using CRC-32.
 */
public class Crc32InputStream extends ChecksumVerifyingInputStream {
    /**
     * Constructor.
     *
     * @param remainingBytes        The number of bytes to read
     * @param crc32        The expected checksum value
     * @param inputStream  The input stream
     */
    public Crc32InputStream(final InputStream inputStream, final long remainingBytes, final long crc32) {
        // CRC32's unsigned 32-bit value is held in a long and compared once remainingBytes bytes
        // have been read.
        super(new CRC32(), inputStream, remainingBytes, crc32);
    }
}
