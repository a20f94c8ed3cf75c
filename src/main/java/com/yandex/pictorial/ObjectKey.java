/*
 * Key that wraps a single object and takes its equality, hash code and digest contribution from
 * that object.
 */
package com.yandex.pictorial;

import java.security.MessageDigest;

public final class ObjectKey implements DigestKey
{
	public final Object value;
	
	public ObjectKey( Object value )
	{
		this.value = Preconditions.checkNotNull( value );
	}
	
	@Override
	public void updateDigest( MessageDigest messageDigest )
	{
		// Digest input is the value's toString encoded as UTF-8, so two values with equal strings
		// feed identical bytes even when equals tells them apart.
		messageDigest.update( value.toString()
				.getBytes( DigestKey.CHARSET_UTF8 ) );
	}
	
	
	@Override
	public boolean equals( Object o )
	{
		if ( o instanceof ObjectKey )
		{
			ObjectKey other = (ObjectKey) o;
			// Equality compares the wrapped values, which matches hashCode using the wrapped
			// value's hash.
			return value.equals( other.value );
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return value.hashCode();
	}
	
	@Override
	public String toString()
	{
		return "ObjectKey{" +
				"object=" + value +
				'}';
	}
}
