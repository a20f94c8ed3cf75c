/*
 * Enumerates four dialog states: shown, positive answer, negative answer, dismissed.
 */
package com.yandex.pictorial;

public enum DialogState {
  SHOW, POSITIVE, NEGATIVE, DISMISSED
}
