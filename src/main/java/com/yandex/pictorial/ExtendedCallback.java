/*
 * Declares no members of its own and only extends FunctionDescriptor.
 */
package com.yandex.pictorial;

public interface ExtendedCallback extends FunctionDescriptor {}
