package com.selsaria.universalimageloader.cache.disc;

import java.io.File;

/**
 * Interface for disc cache
 *
 */
public interface DiscCacheAware {

	/** Returns file of cached image */
	File a(String imageUri);

	/**
	 * Registers the file of an image in disc cache.
	 * 
	 * @param imageUri
	 *            Original image URI
	 * @param imageFile
	 *            File of image
	 */
	void a(String imageUri, File imageFile);

}
