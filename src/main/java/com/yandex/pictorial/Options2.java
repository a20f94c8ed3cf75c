/*
 * Request options type whose static factories each create fresh options, apply one setting and
 * cast the result back to Options2. Equality and hashing defer to the base options, with equality
 * also requiring the other object to be an Options2.
 */
package com.yandex.pictorial;

public class Options2 extends BaseRequestOptions<Options2>
{
	public static Options2 ofTransformation(
			CacheStrategy transformation )
	{
		return (Options2) new Options2().withCacheStrategy( transformation );
	}
	
	public static Options2 ofKey( DigestKey key )
	{
		return (Options2) new Options2().withKey( key );
	}
	
	public static Options2 ofValue( ImageTransformation value )
	{
		return (Options2) new Options2().withTransformation( value );
	}
	
	public static Options2 decodeTypeOf(
			Class<?> resourceClass )
	{
		return (Options2) new Options2().withResourceClass( resourceClass );
	}
	
	
	@Override
	public boolean equals( final Object o )
	{
		// Rejects objects of any other class first, then uses the base comparison of the settings.
		return o instanceof Options2 && super.equals( o );
	}
	
	@Override
	public int hashCode()
	{
		// Keeps the base hash, so two Options2 that are equal also hash alike.
		return super.hashCode();
	}
}
