package com.ixnetix.pocketlife;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class StyleableIds {

	/** The platform gallery item background. */
	public static final int[] platformAttrs = { android.R.attr.galleryItemBackground };
}
