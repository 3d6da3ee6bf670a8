/*
 * Static helpers that read exact amounts of data through InflaterUtils: readFully fills a channel
 * buffer or fails, and readBytes collects a byte count into a new array.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.LinkOption;

import ioutil.InflaterUtils;

public abstract class IoUtils {

    /**
     * 空 {@link LinkOption} 数组。
     */
    public static final LinkOption[] NO_LINK_OPTIONS = new LinkOption[0];

    public static void readFully(final ReadableByteChannel channel, final ByteBuffer buffer) throws IOException {
        // Remaining is taken before the read so the count can be compared with what was requested;
        // fewer bytes than that throw EOFException.
        final int remaining = buffer.remaining();
        final int count = InflaterUtils.readAvailable(channel, buffer);
        if (count < remaining) {
            throw new EOFException();
        }
    }

    /**
     * 从指定输入流读取指定字节数的缓冲数据。
     *
     * @param input       指定输入流。
     * @param byteCount   要读取的字节数。
     * @return 包含请求缓冲数据的字节数组。
     * @throws IOException 如果发生读取操作错误。
     */
    public static byte[] readBytes(final InputStream input, final int byteCount) throws IOException {
        final ByteArrayOutputStream closeableByteArrayOutputStream = new ByteArrayOutputStream();
        // The buffer grows as needed, and toByteArray returns a fresh copy of its contents.
        InflaterUtils.copyBytes(input, closeableByteArrayOutputStream, 0L, byteCount);
        return closeableByteArrayOutputStream.toByteArray();
    }

}
