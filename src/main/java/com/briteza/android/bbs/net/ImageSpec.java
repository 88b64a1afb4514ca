/*
 * Immutable pairing of a target image size with its options, constructable only in-package or by
 * subclasses.
 */
package com.briteza.android.bbs.net;

import com.selsaria.universalimageloader.core.assist.ImageSize;

public class ImageSpec {
	public final ImageSize size;
	public final ImageOptions options;

	protected ImageSpec(ImageSize size, ImageOptions options) {
		this.size = size;
		this.options = options;
	}

}
