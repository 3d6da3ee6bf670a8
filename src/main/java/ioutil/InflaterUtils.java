package ioutil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * Stream and channel helpers for the archive readers.
 */
public abstract class InflaterUtils {

    /**
     * Reads from the channel until the buffer is full or the channel ends.
     *
     * @return the number of bytes read
     */
    public static int readAvailable(ReadableByteChannel channel, ByteBuffer buffer) throws IOException {
        int start = buffer.position();
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                break;
            }
        }
        return buffer.position() - start;
    }

    /**
     * Skips inputOffset bytes of the input, then copies at most length bytes to the output.
     *
     * @return the number of bytes copied
     */
    public static long copyBytes(InputStream input, OutputStream output, long inputOffset, int length) throws IOException {
        long skipped = 0;
        while (skipped < inputOffset) {
            if (input.read() < 0) {
                return 0;
            }
            skipped++;
        }
        byte[] buffer = new byte[8192];
        long copied = 0;
        while (copied < length) {
            int read = input.read(buffer, 0, (int) Math.min(buffer.length, length - copied));
            if (read < 0) {
                break;
            }
            output.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }

    /**
     * Closes without throwing; a null closeable is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignore) {
            // nothing to do
        }
    }
}
