/*
 * Builds a Format by copying a starting format into a FormatBuilder and letting a caller-supplied
 * action change that builder. It then wraps the builder's JsonConfiguration and module in a
 * ConfiguredFormat.
 */
package com.yandex.pictorial;

public abstract class BuilderKt
{
	// Default-argument variant: bit 0 of mask selects the default format.
	public static Format build(
			Format from,
			ValueInvoker builderAction,
			int mask, Object ignored )
	{
		// Example: a mask of 1 or 3 replaces from with Format.DEFAULT, while a mask of 0 or 2
		// keeps the caller's value.
		if ( (mask & 1)
				!= 0 )
		{
			from = Format.DEFAULT;
		}
		
		return build( from, builderAction );
	}
	
	public static final Format build( Format from,
			ValueInvoker builderAction )
	{
		Intrinsics.checkNotNullParameter( from, "from" );
		Intrinsics.checkNotNullParameter( builderAction, "builderAction" );
		final FormatBuilder builder = new FormatBuilder( from );
		builderAction.invoke( builder );
		// build() runs after the action, so every change the action made to the builder is
		// captured.
		final JsonConfiguration jsonConfiguration = builder.build();
		return new ConfiguredFormat( jsonConfiguration, builder.getModule() );
	}
}
