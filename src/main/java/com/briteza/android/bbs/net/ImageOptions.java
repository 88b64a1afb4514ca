/*
 * Immutable per-image load settings; the no-argument form gives sample size zero and no disk
 * caching.
 */
package com.briteza.android.bbs.net;

public class ImageOptions {
	public final int sampleSize;
	public final boolean cacheOnDisk;

	protected ImageOptions(){
		sampleSize = 0;
		cacheOnDisk = false;
	}

	protected ImageOptions(int sampleSize, boolean cacheOnDisk) {
		this.sampleSize = sampleSize;
		this.cacheOnDisk = cacheOnDisk;
	}

}
