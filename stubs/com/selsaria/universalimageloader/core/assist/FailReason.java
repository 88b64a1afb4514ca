// Stand-in for com.selsaria.universalimageloader.core.assist.FailReason, the renamed copy of
// Universal Image Loader 1.9.0's FailReason; callers only pass it around.
package com.selsaria.universalimageloader.core.assist;

/** Tells a listener that a load failed. */
public class FailReason {
}
