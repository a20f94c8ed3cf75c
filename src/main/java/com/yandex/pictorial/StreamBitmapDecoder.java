/*
 * Decodes an InputStream into a resource: it converts the stream with StreamBufferUtils, wraps the
 * result as a platform ImageDecoder source and passes it to ImageSourceDecoder with the requested
 * size and options. The Object-typed overrides cast to InputStream and forward to the typed
 * methods.
 */
package com.yandex.pictorial;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.io.InputStream;

public final class StreamBitmapDecoder implements ResourceDecoder2 {
   public final ImageSourceDecoder resourceDecoder = new ImageSourceDecoder();

   @Override
   public Resource decode(Object source, int width, int height, Options options) throws IOException {
      // A source that is not an InputStream fails here with ClassCastException.
      return decode((InputStream) source, width, height, options);
   }

   @Override
   public boolean handles(Object source, Options options) {
      return handle((InputStream) source, options);
   }

   public Resource decode(InputStream source, int width, int height, Options options) throws IOException {
      // The whole stream is converted before the source is created, and width, height and options
      // pass through unchanged.
      ImageDecoder.Source imageSource = ImageDecoder.createSource(StreamBufferUtils.fromStream(source));
      return this.resourceDecoder.decodeImageSource(imageSource, width, height, options);
   }

   /**
    * Every stream is accepted without being inspected, so bad data shows up only when decode runs.
    */
   public boolean handle(InputStream source, Options options) {
      return true;
   }
}
