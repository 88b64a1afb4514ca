// Stand-in for the copy's image decoder (Universal Image Loader 1.9.0's BaseImageDecoder, which
// net.ImageLoaderManager passes to the configuration); hands on to that class.
package com.selsaria.universalimageloader.core.decode;

public class BaseImageDecoder extends com.nostra13.universalimageloader.core.decode.BaseImageDecoder {

    public BaseImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
