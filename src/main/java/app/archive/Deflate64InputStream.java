/*
 * Decompresses Deflate64 data by passing every read to a Deflate64Decoder, turning runtime
 * failures from decoding into IOException and copying the decoder's bytes-read count into totalIn
 * after each call. When decoding reports end of stream the decoder is released, and from then on
 * reads give -1 and available gives 0. Only the public constructor records the source stream, so
 * close closes it only in that case.
 */
package app.archive;

import java.io.IOException;
import java.io.InputStream;

import compress.BaseInputStream;

import ioutil.InflaterUtils;

/**
 * Input stream that decompresses Deflate64 data.
 */
public class Deflate64InputStream extends BaseInputStream {

    private final byte[] singleByte = new byte[1];

    private Deflate64Decoder inflater;

    private InputStream sourceStream;

    private long totalIn;

    Deflate64InputStream(Deflate64Decoder inflater) {
        this.inflater = inflater;
    }

    public Deflate64InputStream(InputStream stream) {
        this(new Deflate64Decoder(stream));
        sourceStream = stream;
    }

    private void releaseInflater() {
        InflaterUtils.closeQuietly(inflater);
        inflater = null;
    }

    @Override
    public int available() throws IOException {
        return inflater != null ? inflater.available() : 0;
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the source stream even if releasing the decoder throws.
        try {
            releaseInflater();
        } finally {
            if (sourceStream != null) {
                sourceStream.close();
                sourceStream = null;
            }
        }
    }

    @Override
    public int read() throws IOException {
        int read = 0;
        do {
            // Loops while zero bytes come back, so this method returns only a byte or end of
            // stream.
            read = read(singleByte);
            if (read == -1) {
                return -1;
            }
        } while (read == 0);
        if (read == 1) {
            // Masking gives 0 to 255, so a 0xFF byte yields 255 rather than -1.
            return singleByte[0] & 0xFF;
        }
        throw new IllegalStateException("Invalid return value from read: " + read);
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }

        if (inflater != null) {
            int ret;
            try {
                ret = this.inflater.decode(buffer, off, len);
            } catch (RuntimeException ex) {
                throw new IOException("Invalid Deflate64 input", ex);
            }
            totalIn = this.inflater.getBytesRead();
            count(ret);
            if (ret == -1) {
                releaseInflater();
            }
            return ret;
        }

        return -1;
    }

}
