/*
 * Three static methods, each accepting an int and doing nothing with it.
 */
package com.yandex.pictorial;

public class NoOpIntHandlers
{
	public static void discard( int i )
	{
	}
	
	public static void ignore( int i )
	{
	}
	
	public static void consume( int i )
	{
	}
}
