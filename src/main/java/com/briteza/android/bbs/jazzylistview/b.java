package com.briteza.android.bbs.jazzylistview;

/**
 * The row effect the lists set in code (HomeFragment, SubBlockActivity). Its name is the one the
 * obfuscator left; the effect is the slide-in that JazzyHelper also maps to effect id 14, so rows
 * animate the same whichever way the effect is chosen.
 */
public class b extends SlideTransitionEffect {
}
