// Stand-in for com.selsaria.universalimageloader.cache.disc.naming.FileNameGenerator, the renamed
// copy of Universal Image Loader 1.9.0's FileNameGenerator.
package com.selsaria.universalimageloader.cache.disc.naming;

/** Gives the file name under which an image URI is cached. */
public interface FileNameGenerator {

    String a(String imageUri);
}
