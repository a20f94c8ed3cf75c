/*
 * Concrete subclass that adds nothing to ReservedBaseR and declares no members.
 */
package com.yandex.pictorial;

public class DefaultReservedBase extends ReservedBaseR {}
