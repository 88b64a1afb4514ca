/*
 * Sends a follow request for one user name off the UI thread, then reports the server's reply on
 * the UI thread. doInBackground passes control to requestFollow. Its string result, or null on any
 * failure, reaches showResult through onPostExecute. showResult toasts the message and may mark
 * the fan as followed. The position captured at construction must still index the adapter's fans
 * list when the reply arrives.
 */
package com.briteza.android.bbs.personal;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.briteza.android.bbs.model.FanProfile;
import com.briteza.android.bbs.utils.AppUtils;

class FollowTask extends AsyncTask
{

    final FansListAdapter adapter;
    private String userName;
    private int position;

    public FollowTask(FansListAdapter fansListAdapter, String s, int i)
    {
        super();
        adapter = fansListAdapter;
        userName = s;
        position = i;
    }

    /**
     * The user name is sent as the only form field, "fname". Any exception from posting or reading
     * is printed and turned into null, and showResult then skips that null reply.
     */
    protected String requestFollow(String ags[])
    {
        List list = new ArrayList();
        list.add(new BasicNameValuePair("fname", userName));
        String s;
        try
        {
            s = AppUtils.readStream(AppUtils.postFormStream("https://bbs.forum.example/apkapi/home.php?mod=follow&op=add", list, true, false));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            s = null;
        }
        return s;
    }

    protected void showResult(String s)
    {
        super.onPostExecute(s);
        if(s != null)
        {
            try
            {
                JSONObject dow = new JSONObject(s);
                String s1 = dow.getString("result");
                String s2 = dow.getString("message");
                Toast.makeText(adapter.context, s2, Toast.LENGTH_SHORT).show();
                // Both result codes count as a follow, "1" and "0", so the row is marked followed
                // either way. Any other code only shows the message. A reply without "result" or
                // "message" throws JSONException, and the row stays unchanged.
                if(s1.equals("1") || s1.equals("0"))
                {
                    ((FanProfile)adapter.fans.get(position)).followed = true;
                    adapter.notifyDataSetChanged();
                }
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // The cast to String[] holds for the shown listeners, each of which executes the task with
        // an empty String array.
        return requestFollow((String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showResult((String)obj);
    }
}
