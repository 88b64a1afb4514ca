package com.briteza.android.bbs.model;

/**
 * Model with no fields of its own beyond BaseModel's name.
 */
public class EmptyModel extends BaseModel {
}
