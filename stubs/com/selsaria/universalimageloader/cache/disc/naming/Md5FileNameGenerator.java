// Stand-in for com.selsaria.universalimageloader.cache.disc.naming.Md5FileNameGenerator; hands on
// to Universal Image Loader 1.9.0's Md5FileNameGenerator.
package com.selsaria.universalimageloader.cache.disc.naming;

/** Names cached files by the MD5 of the image URI. */
public class Md5FileNameGenerator implements FileNameGenerator {

    private final com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator generator =
            new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();

    @Override
    public String a(String imageUri) {
        return generator.generate(imageUri);
    }
}
