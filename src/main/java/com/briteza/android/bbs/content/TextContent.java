/*
 * Text piece of post content: getText returns the value given to setDisplayText, while setText
 * only fills the inherited text field.
 */
package com.briteza.android.bbs.content;

/**
 * 文本内容
 */
public class TextContent extends ContentItem {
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
