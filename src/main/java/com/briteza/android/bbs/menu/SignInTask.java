package com.briteza.android.bbs.menu;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInTask extends AsyncTask<Void, Void, String>
{

  final PersonalInfoFragment fragment;

  public SignInTask(PersonalInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected String doInBackground(Void[] params)
  {
    String str;
    try
    {
      // The request carries the login cookie. Any network or read failure is turned into a null
      // result.
      str = AppUtils.readStream(AppUtils.openCookiedStream("http://forum.example/apkapi/sign.php", true));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      str = null;
    }
    return str;
  }

  @Override
  protected void onPostExecute(String result)
  {
    // On a null result the dialog and progress animation are dismissed, the sign icon is shown
    // again so the user can retry, and the news count is refreshed.
    if (result == null)
    {
      AppUtils.dismissLoadingDialog();
      this.fragment.signProgress.setVisibility(View.GONE);
      this.fragment.signImage.setVisibility(View.VISIBLE);
      this.fragment.fetchNewsCount();
      return;
    }
    if (result != null)
    {
      try
      {
        JSONObject json = new JSONObject(result);
        int i = json.getInt("result");
        String str = json.getString("message");
        AppUtils.dismissLoadingDialog();
        // A result of 0 means the sign-in succeeded.
        if (i == 0)
        {
          // A success toast is long, a failure toast short. Both hide the progress
          // animation.
          Toast.makeText(this.fragment.activity, str, Toast.LENGTH_LONG).show();
          this.fragment.signProgress.setVisibility(View.GONE);
          // After success the sign icon is hidden; after failure it is shown again so the user can
          // retry.
          this.fragment.signImage.setVisibility(View.GONE);
          MobclickAgent.onEvent(this.fragment.activity, "mysigne");
        }
        else
        {
          Toast.makeText(this.fragment.activity, str, Toast.LENGTH_SHORT).show();
          this.fragment.signProgress.setVisibility(View.GONE);
          this.fragment.signImage.setVisibility(View.VISIBLE);
          MobclickAgent.onEvent(this.fragment.activity, "mylostSigne");
        }
      }
      catch (JSONException e)
      {
        // Unparsable replies hide the progress animation but leave the sign icon as signIn set it,
        // hidden.
        AppUtils.dismissLoadingDialog();
        this.fragment.signProgress.setVisibility(View.GONE);
        e.printStackTrace();
      }
    }
    // Reached after any non-null reply, successful or not.
    this.fragment.fetchNewsCount();
    super.onPostExecute(result);
  }
}
