/*
 * Holds one page of letter-list results with its paging counters. It starts with every counter at
 * zero and an empty item list.
 */
package com.briteza.android.bbs.letter;

import java.util.ArrayList;

import com.briteza.android.bbs.model.BaseModel;

public class LetterListModel extends BaseModel
{
    public int pageCount;
    public int currentPage;
    public int totalCount;
    
    public LetterListModel()
    {
        pageCount = 0;
        currentPage = 0;
        totalCount = 0;
        // The list is created up front, so callers can add items without a null check.
        items = new ArrayList<LetterItem>();
    }
    
    public ArrayList<LetterItem> items;
    
    public int getPageCount()
    {
        return pageCount;
    }
    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }
   
}
