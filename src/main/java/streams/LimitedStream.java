/*
 * Caps how many bytes can be read from the wrapped stream. It reuses the count kept by
 * CountingStream, reports end of stream once the count reaches the limit, and shortens each
 * buffered read to the bytes still allowed. Skipping goes through the same read path, so skipped
 * bytes count toward the limit too. Closing passes to the wrapped stream only while propagateClose
 * is true.
 */
package streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that ends after a given number of bytes; closing it closes the underlying stream
 * unless propagation is turned off.
 */
public class LimitedStream extends CountingStream {

    private final long limit;

    private boolean propagateClose = true;

    public LimitedStream(InputStream input, long limit) {
        super(input);
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        if (getCount() >= limit) {
            return -1;
        }
        return super.read();
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        long left = limit - getCount();
        if (left <= 0) {
            return -1;
        }
        // For example, with limit 10 and 7 bytes already read, a request for 100 bytes becomes 3.
        // The minimum never exceeds len, so the cast keeps the value.
        return super.read(buffer, off, (int) Math.min(len, left));
    }

    @Override
    public long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }
        byte[] buffer = new byte[(int) Math.min(n, 4096)];
        long skipped = 0;
        while (skipped < n) {
            int r = read(buffer, 0, (int) Math.min(buffer.length, n - skipped));
            if (r < 0) {
                break;
            }
            skipped += r;
        }
        return skipped;
    }

    @Override
    public void close() throws IOException {
        if (propagateClose) {
            super.close();
        }
    }

    public void setPropagateClose(boolean propagateClose) {
        this.propagateClose = propagateClose;
    }

    /**
     * 返回可读取的最大字节数
     */
    public long getLimit() {
        return limit;
    }
}
