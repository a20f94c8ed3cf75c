package com.yandex.pictorial;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Adapts a generic source to a ByteBuffer decoder. Any non-ByteBuffer source fails the cast with
 * ClassCastException.
 */
public class ByteBufferImageDecoder implements ResourceDecoder2 {

    public final RequestOptionKeys decoder;
    public ByteBufferImageDecoder(RequestOptionKeys decoder) {
        this.decoder = decoder;
    }
    /**
     * 解码图片资源的方法
     * @param source 图片资源，可以是ByteBuffer类型
     * @param width 图片宽度
     * @param height 图片高度
     * @param options 解码选项
     * @return 解码后的图片资源
     * @throws IOException IO异常
     */
    @Override
    public Resource decode(Object source, int width, int height, Options options) throws IOException {
        return decodeBuffer((ByteBuffer) source, width, height, options);

    }

    /**
     * 判断是否可以处理给定的图片资源
     * @param source 图片资源，可以是ByteBuffer类型
     * @param options 解码选项
     * @return 是否可以处理
     */
    @Override
    public boolean handles(Object source, Options options) {
        return checkBuffer((ByteBuffer) source, options);
    }
    /**
     * 解码ByteBuffer类型的图片资源
     * @param source ByteBuffer类型的图片资源
     * @param width 图片宽度
     * @param height 图片高度
     * @param options 解码选项
     * @return 解码后的图片资源
     * @throws IOException IO异常
     */
    public Resource decodeBuffer(ByteBuffer source, int width, int height, Options options) throws IOException {
        // Forwards width, height and options unchanged to the wrapped decoder.
        return decoder.decode(source, width, height, options);

    }

    /**
     * 检查ByteBuffer类型的图片资源是否可以被处理
     * @param source ByteBuffer类型的图片资源
     * @param options 解码选项
     * @return 是否可以处理
     */
    public boolean checkBuffer(ByteBuffer source, Options options) {
        // The options are ignored. Only the buffer decides.
        return decoder.handles(source);
    }
}
