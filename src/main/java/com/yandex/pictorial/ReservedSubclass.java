/*
 * Declares a class that adds no members to its superclass ReservedBaseS.
 */
package com.yandex.pictorial;

public class ReservedSubclass extends ReservedBaseS {}
