/*
 * Abstract base for post content pieces that keeps raw text in a protected field; subclasses
 * decide what getText returns.
 */
package com.briteza.android.bbs.content;

import com.briteza.android.bbs.model.BaseModel;

/**
 * 抽象内容
 */
public abstract class ContentItem extends BaseModel {
    protected String text;

    public abstract String getText();

    public abstract void setText(String text);

    public abstract void setDisplayText(String text);
}
