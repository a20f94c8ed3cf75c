/*
 * Adapts a BitmapResource to DrawableResource. It reports BitmapResource as the resource class and
 * the bitmap resource's size.
 */
package com.yandex.pictorial;

public class DrawableResource2 extends DrawableResource
		implements Initializable
{
	public DrawableResource2( BitmapResource bitmapResource )
	{
		super( bitmapResource );
	}
	
	@Override
	public Class<BitmapResource> getResourceClass()
	{
		return BitmapResource.class;
	}
	
	@Override
	public int getSize()
	{
		return ( (BitmapResource) drawable ).getSize();
	}
	
	@Override
	public void initialize()
	{
		( (BitmapResource) drawable ).getFirstFrame().prepareToDraw();
	}
	
	@Override
	public void recycle()
	{
		( (BitmapResource) drawable ).stop();
		( (BitmapResource) drawable ).recycle();
	}
}
