/*
 * Wraps an input stream and keeps a running total of the bytes its two read methods actually
 * deliver; end of stream and zero-length reads leave the total unchanged.
 */
package streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that counts the bytes read through it.
 */
public class CountingStream extends FilterInputStream {

    private long count;

    public CountingStream(InputStream input) {
        super(input);
    }

    @Override
    public int read() throws IOException {
        int value = in.read();
        if (value >= 0) {
            count++;
        }
        return value;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        int read = in.read(buffer, off, len);
        // A result of -1 at end of stream, or 0 for an empty request, adds nothing.
        if (read > 0) {
            count += read;
        }
        return read;
    }

    /**
     * 返回已读取的字节数
     */
    public long getCount() {
        return count;
    }
}
