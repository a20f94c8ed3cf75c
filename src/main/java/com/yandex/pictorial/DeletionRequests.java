/*
 * Supplies a new, empty builder for measurement-API deletion requests through one static factory.
 */
package com.yandex.pictorial;

import android.adservices.measurement.DeletionRequest;

public abstract class DeletionRequests {

  public static DeletionRequest.Builder createDeletionRequestBuilder() {
    return new DeletionRequest.Builder();
  }
}
