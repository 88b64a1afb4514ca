package com.briteza.android.bbs.model;

import com.briteza.android.bbs.entity.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen data holding contact and banner lists, both starting empty.
 */
public class HomeData extends BaseModel {
    public List<Contact> contacts = new ArrayList<Contact>();
    public ArrayList<BannerItem> banners=new ArrayList<BannerItem>();
}
