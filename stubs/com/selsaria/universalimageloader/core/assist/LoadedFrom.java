// Stand-in for com.selsaria.universalimageloader.core.assist.LoadedFrom, the renamed copy of
// Universal Image Loader 1.9.0's LoadedFrom.
package com.selsaria.universalimageloader.core.assist;

/** Where a displayed bitmap came from. */
public enum LoadedFrom {
    NETWORK, DISC_CACHE, MEMORY_CACHE
}
