package com.brivovik.common.scan;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100 x 100 bitmap; this
 * shadow (robolectric.properties) lets the framework's own code decode the image, as a device does.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaImages
{
	@Implementation
	protected static Bitmap getBitmap(ContentResolver resolver, Uri uri)
	{
		// The ClassParameters pick the two-argument overload, so the framework's real method runs
		// instead of this shadow.
		return Shadow.directlyOn(MediaStore.Images.Media.class, "getBitmap",
				from(ContentResolver.class, resolver), from(Uri.class, uri));
	}
}
