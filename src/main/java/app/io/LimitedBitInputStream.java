/*
 * Wraps a stream in LimitedStream capped at maxByteSize bytes with close propagation off;
 * getBytePosition reports limit minus counted bytes.
 */
package app.io;

import java.io.InputStream;

import streams.LimitedStream;

/**
 * 限制可读取字节数量的输入流
 */
public class LimitedBitInputStream extends LimitedStream {

    public LimitedBitInputStream(InputStream input, long maxByteSize) {
        super(input, maxByteSize);
        setPropagateClose(false);
    }

    /**
     * 返回剩余可读取的字节数
     */
    public long getBytePosition() {
        return getLimit() - getCount();
    }
}
