/*
 * Declares an empty concrete class that can be instantiated without members.
 */
package com.yandex.pictorial;

public class ReservedBaseR {}
