/*
 * Read-only list view over an enum constant array. Membership and index queries use each
 * constant's ordinal as a direct array index, so they take constant time instead of scanning.
 * Objects that are not enums, including null, are reported as absent.
 */
package com.yandex.pictorial;

import java.io.Serializable;

public final class EnumEntries<T extends Enum<T>> extends AbstractListBase<T> implements ImageSourceList<T>, Serializable
{
	/**
	 * Expected to be in ordinal order, since lookups assume entries[i] has ordinal i.
	 */
	public final T[] entries;
	
	public EnumEntries( T[] entries )
	{
		super();
		Intrinsics.checkNotNullParameter( entries, "entries" );
		this.entries = entries;
	}
	
	public boolean containsEntry( Enum element )
	{
		Intrinsics.checkNotNullParameter( element, "element" );
		// Checks by identity the slot at the element's ordinal, so a constant from another enum
		// type that shares an ordinal does not match.
		return ( (Enum) ArrayAccess.getOrNull( this.entries,
				element.ordinal() ) ) == element;
	}
	
	@Override // java.util.List
	public T get( int index )
	{
		AbstractListBase.Companion.checkElementIndex( index, this.entries.length );
		return this.entries[index];
	}
	
	@Override
	public int getSize()
	{
		return this.entries.length;
	}
	
	public int indexOfEntry( Enum element )
	{
		Intrinsics.checkNotNullParameter( element, "element" );
		int ordinal = element.ordinal();
		// Example: a constant with ordinal 2 is found at index 2 only if entries[2] is that same
		// constant; otherwise the result is -1.
		if ( ( (Enum) ArrayAccess.getOrNull( this.entries, ordinal ) ) != element )
		{
			return -1;
		}
		return ordinal;
	}
	
	public int lastIndexOfEntry( Enum element )
	{
		Intrinsics.checkNotNullParameter( element, "element" );
		// An enum constant occurs at most once, so its first index is also its last, and this
		// delegates to indexOf.
		return indexOf( element );
	}
	
	@Override
	public final boolean contains( Object obj )
	{
		// null is not an instance of Enum, so contains(null) returns false.
		if ( ! ( obj instanceof Enum ) )
		{
			return false;
		}
		return containsEntry( (Enum) obj );
	}
	
	@Override
	public final int indexOf( Object obj )
	{
		if ( ! ( obj instanceof Enum ) )
		{
			return -1;
		}
		return indexOfEntry( (Enum) obj );
	}
	
	@Override
	public final int lastIndexOf( Object obj )
	{
		if ( ! ( obj instanceof Enum ) )
		{
			return -1;
		}
		return lastIndexOfEntry( (Enum) obj );
	}
}
