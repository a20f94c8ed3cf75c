/*
 * Serializable, mutable holder for a long whose toString prints just the number.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public final class LongHolder implements Serializable
{
	public long value;
	
	@Override // java.lang.Object
	public String toString()
	{
		return String.valueOf( this.value );
	}
}
