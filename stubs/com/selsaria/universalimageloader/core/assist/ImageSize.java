// Stand-in for com.selsaria.universalimageloader.core.assist.ImageSize, the renamed copy of
// Universal Image Loader 1.9.0's ImageSize.
package com.selsaria.universalimageloader.core.assist;

/** Width and height of an image, in pixels. */
public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width. */
    public int a() {
        return width;
    }

    /** Height. */
    public int b() {
        return height;
    }
}
