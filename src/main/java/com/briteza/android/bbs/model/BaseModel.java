package com.briteza.android.bbs.model;

import java.io.Serializable;

/**
 * Serializable base for every model here, holding an optional name set with setName.
 */
public abstract class BaseModel implements Serializable {
    protected String name;

    public void setName(String name) {
        this.name = name;
    }
}
