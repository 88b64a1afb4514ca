/*
 * The request runs on a background thread, and each run builds a new LetterApi whose callback is
 * the activity's handler. requestType strings map to actions: "showmsg" loads the conversation,
 * "delete" sends commUserId for deletion, and "send" posts draftText from myUserId to commUserId.
 * Any other value makes no request.
 */
package com.briteza.android.bbs.letter;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Runs one letter request chosen by activity.requestType; results come back through letterHandler, not
 * through onPostExecute.
 */
class LetterLoadTask extends AsyncTask<Void, Void, ArrayList<LetterItem>> {
    final LetterContentActivity activity;

    LetterLoadTask(LetterContentActivity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected ArrayList<LetterItem> loadLetters(Void... params) {
        try {
            int action;
            // Stored on the activity, so the api field always refers to the LetterApi of the
            // latest run.
            this.activity.api = new LetterApi(LetterContentActivity.context, this.activity.handler, false);
            if (this.activity.requestType.equals("showmsg")) {
                action = 1;
            } else if (this.activity.requestType.equals("delete")) {
                action = 2;
            } else if (this.activity.requestType.equals("send")) {
                action = 3;
            } else {
                // Unknown types fall to 0 and the switch makes no call.
                action = 0;
            }
            switch (action) {
                case 1:
                    // First load leaves out the page parameter, so the server picks its default
                    // page; later loads ask for activity.currentPage.
                    if (this.activity.firstLoad) {
                        new ArrayList().add(this.activity.commUserId);
                        this.activity.api.fetchConversation( "http://forum.example/apkapi/space_pm_apk.php?op=showmsg", this.activity.commUserId, "showmsg" );
                        break;
                    }
                    new ArrayList().add(this.activity.commUserId);
                    this.activity.api.fetchConversation( "http://forum.example/apkapi/space_pm_apk.php?op=showmsg&page=" + String.valueOf( this.activity.currentPage), this.activity.commUserId, "showmsg" );

                    break;
                case 2:
                    // The delete call takes a list of ids; here it holds only the current
                    // partner's id.
                    ArrayList<String> compressedIDs = new ArrayList();
                    compressedIDs.add(this.activity.commUserId);
                    this.activity.api.deleteMessages("http://forum.example/apkapi/space_pm_apk.php?op=delete", compressedIDs, "delete");
                    break;
                case 3:
                    // draftText is read when the task runs, so it must be set before the task
                    // starts; ReplyClickListener copies the input box into it.
                    this.activity.api.sendMessage("http://forum.example/apkapi/space_pm_apk.php?op=send", this.activity.draftText, this.activity.myUserId, this.activity.commUserId, "send");
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected void deliverResult(ArrayList<LetterItem> letterItems) {
        // Passes the result to the base onPostExecute, which does nothing with it.
        super.onPostExecute(letterItems);
    }

    protected ArrayList<LetterItem> doInBackground(Void... params) {
        return loadLetters(params);
    }

    protected void onPostExecute(ArrayList<LetterItem> adapters) {
        deliverResult(adapters);
    }
}
