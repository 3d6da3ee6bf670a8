package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

/**
 * Verifies the final checksum once the expected number of bytes has been read.
 */
public abstract class ChecksumVerifyingInputStream extends CheckedInputStream {

    private final long expectedChecksum;
    private long remainingBytes;

    /**
     * Constructor.
     *
     * @param checksum          Checksum implementation.
     * @param remainingBytes    The number of bytes to read
     * @param expectedChecksum  The expected checksum value
     * @param inputStream       The input stream
     */
    public ChecksumVerifyingInputStream(final Checksum checksum, final InputStream inputStream, final long remainingBytes, final long expectedChecksum) {
        super(inputStream, checksum);
        this.expectedChecksum = expectedChecksum;
        this.remainingBytes = remainingBytes;
    }

    private void verifyChecksum() throws IOException {
        // A mismatch is reported only once remainingBytes reaches zero, by the read that takes
        // the last expected byte.
        if (remainingBytes <= 0L && expectedChecksum != getChecksum().getValue()) {
            throw new IOException("Checksum verification failed");
        }
    }

    /**
     * Returns -1 once the expected bytes have been read, otherwise the next byte of data.
     * The checksum is verified after the last byte.
     *
     * @throws IOException if the stream could not be read
     */
    @Override
    public int read() throws IOException {
        // Ends the stream at the expected length even if the underlying stream has more data.
        if (remainingBytes <= 0L) {
            return -1;
        }
        final int ret = super.read();
        // An early end of stream returns -1 without reaching the checksum check.
        if (ret >= 0) {
            remainingBytes--;
        }
        verifyChecksum();
        return ret;
    }

    /**
     * The number of remaining bytes.
     *
     * @return the number of remaining bytes.
     */
    public long getRemainingBytes() {
        return remainingBytes;
    }

    /**
     * {@inheritDoc} If the return value is {@code >= 0}, then the bytes read and the checksum are accumulated.
     * Once the last bytes are read, the checksum is verified.
     *
     * @throws IOException if the stream could not be read
     */
    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        if (len == 0) {
            // Do not attempt to read when len parameter is 0, that is always a no-op.
            return 0;
        }
        // Ends the stream at the expected length even if the underlying stream has more data.
        if (remainingBytes <= 0L) {
            return -1;
        }
        // The checksum is updated inside super.read before remainingBytes is reduced. The check
        // below therefore sees every byte counted so far.
        final int ret = super.read(b, off, (int) Math.min(len, remainingBytes));
        if (ret >= 0) {
            remainingBytes -= ret;
        }
        verifyChecksum();
        return ret;
    }

}
