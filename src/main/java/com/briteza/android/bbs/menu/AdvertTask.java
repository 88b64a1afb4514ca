/*
 * Fetches the advert list off the UI thread and hands it to HomeFragment. doInBackground delegates
 * to fetchAdverts, which builds an AdvertLoader and returns its list. onPostExecute then passes
 * that list to onAdvertsLoaded on the UI thread, which binds it into the gallery and clears the
 * fragment's advertLoading flag.
 */
package com.briteza.android.bbs.menu;

import android.os.AsyncTask;

import com.briteza.android.bbs.model.Contact;

import java.util.ArrayList;

public class AdvertTask extends AsyncTask {
    final HomeFragment owner;

    public AdvertTask(HomeFragment nsf) {
        this.owner = nsf;
    }

    protected ArrayList<Contact> fetchAdverts(Void ... params) {
        ArrayList<Contact> adverts = null;
        String advertUrl = "https://adv.forum.example/adv/img_new.php";
        try {
            AdvertLoader advertLoader = new AdvertLoader(owner, advertUrl, 0, 5, "advert");
            adverts = advertLoader.getAdverts();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adverts;
    }

    protected void onAdvertsLoaded(ArrayList<Contact> result) {
        owner.bindAdvert(result);
        // Clears the flag after every load, so onPullRefresh goes back to its usual checks.
        if (owner.advertLoading) {
            owner.advertLoading = false;
        }
    }

    @Override
    protected ArrayList<Contact> doInBackground(Object[] values) {
        ArrayList<Contact> contactList = fetchAdverts((Void[]) values);
        return contactList;
    }

    @Override
    protected void onPostExecute(Object result) {
        onAdvertsLoaded((ArrayList<Contact>) result);
    }
}
