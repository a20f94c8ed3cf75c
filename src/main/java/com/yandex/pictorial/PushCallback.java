/*
 * Declares no members of its own beyond those inherited from Annotated.
 */
package com.yandex.pictorial;

public interface PushCallback extends Annotated { }
