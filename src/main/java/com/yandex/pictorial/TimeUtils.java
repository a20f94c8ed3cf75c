/*
 * Measures elapsed time on SystemClock's monotonic nanosecond clock and reports it in fractional
 * milliseconds.
 */
package com.yandex.pictorial;

import android.os.SystemClock;

public abstract class TimeUtils {

  /**
   * Equals 1e-6, so 2,500,000 ns converts to 2.5 ms.
   */
  public static final double NANOS_TO_MILLIS =
      1 / Math.pow(10, 6);

  public static double elapsedMillis(final long startTimeNanos) {
    return (nowNanos() - startTimeNanos) * NANOS_TO_MILLIS;
  }

  public static long nowNanos() {
    return SystemClock.elapsedRealtimeNanos();
  }
}
