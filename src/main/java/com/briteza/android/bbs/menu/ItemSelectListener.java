/*
 * Keeps the gallery's indicator dots and caption in step with the selected advert. It wraps the
 * gallery position by the advert count, highlights that dot, and shows that contact's url field as
 * the caption.
 */
package com.briteza.android.bbs.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    final HomeFragment owner;
    final TextView pointText;
    ItemSelectListener(HomeFragment nsf,TextView a ){
        this.owner = nsf;
        this.pointText = a;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skipped while adverts are missing or empty, which also avoids a modulo by zero.
        if (owner.advertData != null && owner.advertData.contacts != null && owner.advertData.contacts.size() != 0) {
            int size = owner.advertData.contacts.size();
            owner.selectPoint(position % size);
            pointText.setText(owner.advertData.contacts.get(position % size).url);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
