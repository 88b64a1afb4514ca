/*
 * Image piece of post content: getText returns the value given to setDisplayText, while setText
 * only fills the inherited text field.
 */
package com.briteza.android.bbs.content;

/**
 * 图片内容
 */
public class ImageContent extends ContentItem {
    private String displayText;

    @Override
    public String getText() {
        return displayText;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setDisplayText(String text) {
        this.displayText = text;
    }
}
