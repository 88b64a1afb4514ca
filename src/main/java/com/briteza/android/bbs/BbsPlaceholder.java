/*
 * Declares an empty final class with no fields or methods.
 */
package com.briteza.android.bbs;

public final class BbsPlaceholder {
}
