/*
 * Holds one page of search results and parses the server's JSON list into SearchThread objects.
 */
package com.briteza.android.bbs.square;

import com.briteza.android.bbs.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPage extends BaseModel {

    public int page;
    public int listCount;
    public int pageTotal;
    public ArrayList<SearchThread> items;

    public SearchPage() {
        items = new ArrayList<SearchThread>();
    }

    /**
     * Appends each entry of the "list" array to arraylist and returns page_total; entries that
     * throw or that SearchThread.fromJson rejects with null are skipped. A null arraylist returns
     * 0 without reading the JSON. A missing "list" throws JSONException, and a non-numeric
     * "page_total" throws NumberFormatException.
     */
    public static int parseItems(JSONObject jsonobject, ArrayList<SearchThread> arraylist)
            throws JSONException {
        int j = 0;
        if (arraylist != null) {
            JSONArray jsonarray = jsonobject.getJSONArray("list");
            j = Integer.valueOf(jsonobject.getString("page_total"));
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                try {
                    SearchThread thread = SearchThread.fromJson(jsonobject1);
                    if (thread != null)
                        arraylist.add(thread);
                } catch (JSONException jsonexception) {
                    continue;
                }
            }

        }
        return j;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int i) {
        page = i;
    }

    public void clearItems() {
        items.clear();
    }

    public int getItemCount() {
        // Guards against a caller setting the public items field to null.
        return items == null ? 0 : items.size();
    }
}
