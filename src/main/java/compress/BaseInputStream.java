package compress;

import java.io.InputStream;

/**
 * Input stream of a decompressor that counts the bytes it has handed out.
 */
public abstract class BaseInputStream extends InputStream {

    private long bytesRead;

    /**
     * Adds the result of a read; -1 (end of data) adds nothing.
     */
    protected void count(int read) {
        if (read != -1) {
            bytesRead += read;
        }
    }
}
