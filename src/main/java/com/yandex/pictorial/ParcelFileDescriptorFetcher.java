/*
 * Fetches a ParcelFileDescriptor for a content URI. open asks the ContentResolver for a read-only
 * asset descriptor and returns its underlying parcel descriptor. close closes that descriptor, and
 * getDataClass reports ParcelFileDescriptor as the produced type.
 */
package com.yandex.pictorial;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ParcelFileDescriptorFetcher extends ContentUriFetcher<ParcelFileDescriptor>
{
	public ParcelFileDescriptorFetcher( ContentResolver contentResolver,
			Uri uri )
	{
		super( contentResolver, uri );
	}
	
	@Override
	public Class<ParcelFileDescriptor> getDataClass()
	{
		return ParcelFileDescriptor.class;
	}
	
	@Override
	public void close( ParcelFileDescriptor parcelFileDescriptor )
			throws IOException
	{
		parcelFileDescriptor.close();
	}
	
	@Override
	public ParcelFileDescriptor open( Uri uri, ContentResolver contentResolver )
			throws FileNotFoundException
	{
		// Mode "r" opens the content for reading only. The resolver itself throws
		// FileNotFoundException when no provider or file matches the URI.
		AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor( uri, "r" );
		
		// A provider can return null instead of throwing, so that case is turned into the same
		// exception type and callers deal with a single failure path.
		if ( afd == null )
		{
			throw new FileNotFoundException( "FileDescriptor is null for: " + uri );
		}
		
		// Only the parcel descriptor is returned; the asset descriptor's start offset and length
		// are not passed on.
		return afd.getParcelFileDescriptor();
	}
}
