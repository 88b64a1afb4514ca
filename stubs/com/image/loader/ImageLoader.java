// Stand-in for com.image.loader.ImageLoader, an outside image-loader class whose only use in the
// app is the type of an unused field (views.KupaiImageBroser.imageLoader).
package com.image.loader;

public class ImageLoader {
}
