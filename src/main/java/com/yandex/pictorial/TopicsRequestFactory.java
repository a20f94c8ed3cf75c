/*
 * Returns a new builder for Android ad services topics requests.
 */
package com.yandex.pictorial;

import android.adservices.topics.GetTopicsRequest;

public abstract class TopicsRequestFactory {
  public static GetTopicsRequest.Builder createBuilder() {
    return new GetTopicsRequest.Builder();
  }
}
