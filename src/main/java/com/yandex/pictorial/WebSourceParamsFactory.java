/*
 * Static helper that creates an Android ad-services WebSourceParams.Builder for a registration
 * URI. The builder is returned unconfigured, so the caller sets any further options and calls
 * build.
 */
package com.yandex.pictorial;

import android.adservices.measurement.WebSourceParams;
import android.net.Uri;

public abstract class WebSourceParamsFactory
{
	public static WebSourceParams.Builder createBuilder( Uri registrationUri )
	{
		final WebSourceParams.Builder builder =
				new WebSourceParams.Builder( registrationUri );
		return builder;
	}
}
