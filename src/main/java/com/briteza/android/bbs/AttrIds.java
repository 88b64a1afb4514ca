/*
 * Attribute-id tables for custom view attributes. Each int[] lists attribute resource ids, and
 * each int constant after it, named with that array's name plus an attribute name, is a position
 * inside that array. A value is looked up by pairing an array with one of its index constants, so
 * coolyou_RoundProgressBar_max = 5 picks the sixth id, 0x7f010009. In every array the ids run in
 * ascending order, and no id appears in two arrays. Each group's index constants cover exactly 0
 * to length minus one, though they are declared in alphabetical rather than positional order.
 */
package com.briteza.android.bbs;

/**
 * Holds only static tables and indexes. The class is final, and nothing in it changes an array's
 * order or contents.
 */
public final class AttrIds {

    /**
     * Single-entry table; CustomTheme_gifViewStyle = 0 is its only valid index.
     */
    public static final int[] CustomTheme = {
            0x7f01007c
    };
    public static final int CustomTheme_gifViewStyle = 0;
    /**
     * Two ids, read through GifView_gif (0, 0x7f010079) and GifView_paused (1, 0x7f01007a).
     * Swapping the array entries without swapping these indexes would read each attribute as the
     * other.
     */
    public static final int[] GifView = {
            0x7f010079, 0x7f01007a
    };
    public static final int GifView_gif = 0;
    public static final int GifView_paused = 1;
    /**
     * Five ids, indexes 0 to 4. Positions follow the array, not the declaration order below, so
     * JazzyListView_max_velocity = 4 reads the last id, 0x7f010015, while
     * JazzyListView_simulate_grid_with_list = 3 reads 0x7f010014.
     */
    public static final int[] JazzyListView = {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015
    };
    public static final int JazzyListView_effect = 0;
    public static final int JazzyListView_max_velocity = 4;
    public static final int JazzyListView_only_animate_fling = 2;
    public static final int JazzyListView_only_animate_new_items = 1;
    public static final int JazzyListView_simulate_grid_with_list = 3;
    /**
     * RingImage_border_width is 0 and RingImage_border_color is 1, so width maps to 0x7f01000c and
     * color to 0x7f01000d, even though color is declared first.
     */
    public static final int[] RingImage = {
            0x7f01000c, 0x7f01000d
    };
    public static final int RingImage_border_color = 1;
    public static final int RingImage_border_width = 0;
    /**
     * Kept apart from GifView. Its one id, 0x7f01007b, sits between GifView's two ids and
     * CustomTheme's id, and it is reached only with index 0.
     */
    public static final int[] Widget_GifView = {
            0x7f01007b
    };
    public static final int Widget_GifView_widget_gif = 0;
    /**
     * Eleven ids, indexes 0 to 10: coolyou_AbsListView_coolyou_listSelector = 0 reads 0x7f010069,
     * and coolyou_fastScrollAlwaysVisible = 10 reads the last, 0x7f010073. A new attribute has to
     * be appended with the next free index, 11, so that the existing indexes keep pointing at the
     * same ids.
     */
    public static final int[] coolyou_AbsListView = {
            0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c,
            0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070,
            0x7f010071, 0x7f010072, 0x7f010073
    };
    public static final int coolyou_AbsListView_coolyou_cacheColorHint = 6;
    public static final int coolyou_AbsListView_coolyou_choiceMode = 9;
    public static final int coolyou_AbsListView_coolyou_drawSelectorOnTop = 1;
    public static final int coolyou_AbsListView_coolyou_fastScrollAlwaysVisible = 10;
    public static final int coolyou_AbsListView_coolyou_fastScrollEnabled = 7;
    public static final int coolyou_AbsListView_coolyou_listSelector = 0;
    public static final int coolyou_AbsListView_coolyou_scrollingCache = 3;
    public static final int coolyou_AbsListView_coolyou_smoothScrollbar = 8;
    public static final int coolyou_AbsListView_coolyou_stackFromBottom = 2;
    public static final int coolyou_AbsListView_coolyou_textFilterEnabled = 4;
    public static final int coolyou_AbsListView_coolyou_transcriptMode = 5;
    /**
     * Five ids, indexes 0 to 4, running from divider height (0, 0x7f010074) through
     * overScrollFooter (4, 0x7f010078).
     */
    public static final int[] coolyou_ListView = {
            0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
            0x7f010078
    };
    public static final int coolyou_ListView_coolyou_dividerHeight = 0;
    public static final int coolyou_ListView_coolyou_footerDividersEnabled = 2;
    public static final int coolyou_ListView_coolyou_headerDividersEnabled = 1;
    public static final int coolyou_ListView_coolyou_overScrollFooter = 4;
    public static final int coolyou_ListView_coolyou_overScrollHeader = 3;
    /**
     * Four ids. The two column counts take indexes 0 and 1 and the left and right column paddings
     * take 2 and 3, so coolyou_plaColumnPaddingRight reads 0x7f01001b.
     */
    public static final int[] coolyou_PinterestLikeAdapterView = {
            0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
    };
    public static final int coolyou_PinterestLikeAdapterView_coolyou_plaColumnNumber = 0;
    public static final int coolyou_PinterestLikeAdapterView_coolyou_plaColumnPaddingLeft = 2;
    public static final int coolyou_PinterestLikeAdapterView_coolyou_plaColumnPaddingRight = 3;
    public static final int coolyou_PinterestLikeAdapterView_coolyou_plaLandscapeColumnNumber = 1;
    /**
     * Four ids at indexes 0 to 3: roundWidth 0 (0x7f010000), roundHeight 1, isRound 2 and
     * isDownRound 3 (0x7f010003).
     */
    public static final int[] coolyou_RoundAngleImageView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };
    public static final int coolyou_RoundAngleImageView_coolyou_isDownRound = 3;
    public static final int coolyou_RoundAngleImageView_coolyou_isRound = 2;
    public static final int coolyou_RoundAngleImageView_coolyou_roundHeight = 1;
    public static final int coolyou_RoundAngleImageView_coolyou_roundWidth = 0;
    /**
     * Eight ids, indexes 0 to 7: coolyou_RoundProgressBar_style = 7 reads the last id, 0x7f01000b,
     * and coolyou_RoundProgressBar_roundColor = 0 reads the first, 0x7f010004.
     */
    public static final int[] coolyou_RoundProgressBar = {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
    };
    public static final int coolyou_RoundProgressBar_max = 5;
    public static final int coolyou_RoundProgressBar_roundColor = 0;
    public static final int coolyou_RoundProgressBar_roundProgressColor = 1;
    public static final int coolyou_RoundProgressBar_roundWidth = 2;
    public static final int coolyou_RoundProgressBar_style = 7;
    public static final int coolyou_RoundProgressBar_textColor = 3;
    public static final int coolyou_RoundProgressBar_textIsDisplayable = 6;
    public static final int coolyou_RoundProgressBar_textSize = 4;
    /**
     * Largest table, with 67 ids, so its index constants run from 0 to 66.
     * coolyou_View_coolyou_padding = 4 reads 0x7f010020, and
     * coolyou_View_coolyou_accessibilityFocusable = 66 reads the last, 0x7f01005e. An index of 67
     * or more would fall outside the array.
     */
    public static final int[] coolyou_View = {
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
            0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
            0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
            0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
            0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
            0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
            0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
            0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
            0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
            0x7f01005c, 0x7f01005d, 0x7f01005e
    };
    public static final int coolyou_View_coolyou_accessibilityFocusable = 66;
    public static final int coolyou_View_coolyou_alpha = 50;
    public static final int coolyou_View_coolyou_clickable = 36;
    public static final int coolyou_View_coolyou_contentDescription = 47;
    public static final int coolyou_View_coolyou_drawingCacheQuality = 40;
    public static final int coolyou_View_coolyou_duplicateParentState = 42;
    public static final int coolyou_View_coolyou_fadeScrollbars = 18;
    public static final int coolyou_View_coolyou_fadingEdge = 28;
    public static final int coolyou_View_coolyou_fadingEdgeLength = 30;
    public static final int coolyou_View_coolyou_filterTouchesWhenObscured = 39;
    public static final int coolyou_View_coolyou_fitsSystemWindows = 14;
    public static final int coolyou_View_coolyou_focusable = 11;
    public static final int coolyou_View_coolyou_focusableInTouchMode = 12;
    public static final int coolyou_View_coolyou_hapticFeedbackEnabled = 46;
    /**
     * coolyou_id and coolyou_tag take the first two positions, 0 and 1, ahead of the scroll
     * entries at 2 and 3.
     */
    public static final int coolyou_View_coolyou_id = 0;
    public static final int coolyou_View_coolyou_importantForAccessibility = 65;
    public static final int coolyou_View_coolyou_isScrollContainer = 17;
    public static final int coolyou_View_coolyou_keepScreenOn = 41;
    public static final int coolyou_View_coolyou_layerType = 61;
    public static final int coolyou_View_coolyou_layoutDirection = 62;
    public static final int coolyou_View_coolyou_longClickable = 37;
    public static final int coolyou_View_coolyou_minHeight = 43;
    public static final int coolyou_View_coolyou_minWidth = 44;
    public static final int coolyou_View_coolyou_nextFocusDown = 34;
    public static final int coolyou_View_coolyou_nextFocusForward = 35;
    public static final int coolyou_View_coolyou_nextFocusLeft = 31;
    public static final int coolyou_View_coolyou_nextFocusRight = 32;
    public static final int coolyou_View_coolyou_nextFocusUp = 33;
    public static final int coolyou_View_coolyou_onClick = 48;
    public static final int coolyou_View_coolyou_overScrollMode = 49;
    /**
     * padding, paddingLeft, paddingTop, paddingRight and paddingBottom take the contiguous indexes
     * 4 to 8, followed by paddingStart 9 and paddingEnd 10, so the padding ids run from 0x7f010020
     * to 0x7f010026.
     */
    public static final int coolyou_View_coolyou_padding = 4;
    public static final int coolyou_View_coolyou_paddingBottom = 8;
    public static final int coolyou_View_coolyou_paddingEnd = 10;
    public static final int coolyou_View_coolyou_paddingLeft = 5;
    public static final int coolyou_View_coolyou_paddingRight = 7;
    public static final int coolyou_View_coolyou_paddingStart = 9;
    public static final int coolyou_View_coolyou_paddingTop = 6;
    public static final int coolyou_View_coolyou_requiresFadingEdge = 29;
    public static final int coolyou_View_coolyou_rotation = 55;
    public static final int coolyou_View_coolyou_rotationX = 56;
    public static final int coolyou_View_coolyou_rotationY = 57;
    public static final int coolyou_View_coolyou_saveEnabled = 38;
    public static final int coolyou_View_coolyou_scaleX = 58;
    public static final int coolyou_View_coolyou_scaleY = 59;
    public static final int coolyou_View_coolyou_scrollX = 2;
    public static final int coolyou_View_coolyou_scrollY = 3;
    public static final int coolyou_View_coolyou_scrollbarAlwaysDrawHorizontalTrack = 26;
    public static final int coolyou_View_coolyou_scrollbarAlwaysDrawVerticalTrack = 27;
    public static final int coolyou_View_coolyou_scrollbarDefaultDelayBeforeFade = 20;
    public static final int coolyou_View_coolyou_scrollbarFadeDuration = 19;
    public static final int coolyou_View_coolyou_scrollbarSize = 21;
    public static final int coolyou_View_coolyou_scrollbarStyle = 16;
    public static final int coolyou_View_coolyou_scrollbarThumbHorizontal = 22;
    public static final int coolyou_View_coolyou_scrollbarThumbVertical = 23;
    public static final int coolyou_View_coolyou_scrollbarTrackHorizontal = 24;
    public static final int coolyou_View_coolyou_scrollbarTrackVertical = 25;
    public static final int coolyou_View_coolyou_scrollbars = 15;
    public static final int coolyou_View_coolyou_soundEffectsEnabled = 45;
    public static final int coolyou_View_coolyou_tag = 1;
    public static final int coolyou_View_coolyou_textAlignment = 64;
    public static final int coolyou_View_coolyou_textDirection = 63;
    public static final int coolyou_View_coolyou_transformPivotX = 53;
    public static final int coolyou_View_coolyou_transformPivotY = 54;
    public static final int coolyou_View_coolyou_translationX = 51;
    public static final int coolyou_View_coolyou_translationY = 52;
    public static final int coolyou_View_coolyou_verticalScrollbarPosition = 60;
    public static final int coolyou_View_coolyou_visibility = 13;
    /**
     * Ten ids, indexes 0 to 9: coolyou_animateLayoutChanges = 0 reads 0x7f01005f, the id just
     * after coolyou_View's last, and coolyou_splitMotionEvents = 9 reads 0x7f010068.
     */
    public static final int[] coolyou_ViewGroup = {
            0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062,
            0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066,
            0x7f010067, 0x7f010068
    };
    public static final int coolyou_ViewGroup_coolyou_addStatesFromChildren = 7;
    public static final int coolyou_ViewGroup_coolyou_alwaysDrawnWithCache = 6;
    public static final int coolyou_ViewGroup_coolyou_animateLayoutChanges = 0;
    public static final int coolyou_ViewGroup_coolyou_animationCache = 4;
    public static final int coolyou_ViewGroup_coolyou_clipChildren = 1;
    public static final int coolyou_ViewGroup_coolyou_clipToPadding = 2;
    public static final int coolyou_ViewGroup_coolyou_descendantFocusability = 8;
    public static final int coolyou_ViewGroup_coolyou_layoutAnimation = 3;
    public static final int coolyou_ViewGroup_coolyou_persistentDrawingCache = 5;
    public static final int coolyou_ViewGroup_coolyou_splitMotionEvents = 9;
    /**
     * Three ids: border_thickness 0 reads 0x7f01000e, border_outside_color 1 reads 0x7f01000f and
     * border_inside_color 2 reads 0x7f010010.
     */
    public static final int[] round_imageview = {
            0x7f01000e, 0x7f01000f, 0x7f010010
    };
    public static final int round_imageview_border_inside_color = 2;
    public static final int round_imageview_border_outside_color = 1;
    public static final int round_imageview_border_thickness = 0;
}
