/*
 * View binding for the fragment_img_detail_local layout. It holds typed references to the root
 * RelativeLayout, a nested title-bar binding and four child views. bind looks up each required
 * child by ID in a fixed order and stops at the first one that is missing. inflate creates the
 * layout, optionally adds it to a parent, and then binds it.
 */
package com.yandex.pictorial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.R;

public final class FragmentImgDetailLocalBinding implements ViewBinding
{
	/**
	 * Nested binding built from the included title bar view, not a plain View.
	 */
	public final PicTitleBarBinding actionBar;
	public final TextView detailContent;
	public final ImageView detailImg;
	public final TextView detailTitle;
	public final RelativeLayout rootView;
	public final TextView spaceContent;
	
	public FragmentImgDetailLocalBinding( RelativeLayout rootView,
			PicTitleBarBinding actionBar, TextView detailContent, ImageView detailImg,
			TextView detailTitle, TextView spaceContent )
	{
		this.rootView = rootView;
		this.actionBar = actionBar;
		this.detailContent = detailContent;
		this.detailImg = detailImg;
		this.detailTitle = detailTitle;
		this.spaceContent = spaceContent;
	}
	
	public static FragmentImgDetailLocalBinding bind( final View view )
	{
		// id always holds the ID currently being looked up, so the exception below can name the
		// child that was not found.
		int id = R.id.action_bar;
		final View findChildViewById = ViewBindings.findChildViewById( view, id );
		if ( findChildViewById != null )
		{
			final PicTitleBarBinding bind = PicTitleBarBinding.bind( findChildViewById );
			id = com.blackview.artorial.client.R.id.detail_content;
			final TextView textView = ViewBindings.findChildViewById( view, id );
			if ( textView != null )
			{
				id = com.blackview.artorial.client.R.id.detail_img;
				final ImageView imageView = ViewBindings.findChildViewById( view, id );
				if ( imageView != null )
				{
					id = com.blackview.artorial.client.R.id.detail_title;
					final TextView textView2 = ViewBindings.findChildViewById( view, id );
					if ( textView2 != null )
					{
						id = com.blackview.artorial.client.R.id.space_content;
						final TextView textView3 = ViewBindings.findChildViewById( view, id );
						if ( textView3 != null )
						{
							// The root view is cast to RelativeLayout, so a layout with a
							// different root type throws ClassCastException here.
							return new FragmentImgDetailLocalBinding( (RelativeLayout) view, bind,
									textView, imageView, textView2, textView3 );
						}
					}
				}
			}
		}
		// Reached when any lookup returns null. Example: if detail_title is missing, id still
		// holds detail_title and the message names that resource.
		throw new NullPointerException( "Missing required view with ID: "
				.concat( view.getResources().getResourceName( id ) ) );
	}
	
	public static FragmentImgDetailLocalBinding inflate( LayoutInflater layoutInflater,
			ViewGroup viewGroup, boolean attachToParent )
	{
		// Passing the parent with attach set to false lets the parent supply layout params without
		// adding the view yet.
		final View inflate =
				layoutInflater.inflate( com.blackview.artorial.client.R.layout.fragment_img_detail_local, viewGroup,
						false );
		// When attachToParent is true, viewGroup must be non-null, or addView throws a
		// NullPointerException.
		if ( attachToParent )
		{
			viewGroup.addView( inflate );
		}
		// Binding happens after attaching, so a missing child throws even though the view was
		// already added to the parent.
		return bind( inflate );
	}
	
	@Override // androidx.viewbinding.ViewBinding
	public RelativeLayout getRoot()
	{
		return this.rootView;
	}
}
