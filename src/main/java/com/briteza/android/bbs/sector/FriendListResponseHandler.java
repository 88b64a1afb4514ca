/*
 * Turns the friend-list reply into Handler messages for the loader's owner. 50001 carries the
 * parsed list, 50002 means no friends or an unreadable reply, and 50003 means the request failed.
 * A result of "2" fills username, avatar, department and real name, while "1" fills only username
 * and avatar. Both append to the loader's shared friendList and send that same list object as
 * msg.obj.
 */
package com.briteza.android.bbs.sector;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.model.FanProfile;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载好友接口返回, 进行处理
 */
class FriendListResponseHandler extends AsyncHttpResponseHandler {
    private final FriendListLoader loader;

    FriendListResponseHandler(FriendListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        // The failure message sets no arg2, so the receiver cannot learn the request mode from it.
        Message msg = loader.handler.obtainMessage();
        msg.what = 50003;// 网络故障
        loader.handler.sendMessage(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d("myFriendInfoParseData", "Loading data is success");
        String json = new String(responseBody);
        FanProfile myfanInfo;
        try {
            JSONObject all = new JSONObject(json);
            // Missing fields fall back to "-1" for result and 0 for count, so a reply without
            // count is reported as empty even if data holds entries.
            String value = all.optString("result", "-1");
            JSONArray jsonInfos = all.optJSONArray("data"); // 好友列表
            int count = all.optInt("count", 0);// 接口文档count字段返回数量
            // count is checked before result, so count 0 yields 50002 whatever result says.
            if (count == 0) {
                // 没有好友
                Message msg = new Message();
                msg.what = 50002;
                msg.arg2 = loader.requestMode;
                loader.handler.sendMessage(msg);
            } else {
                if (value.equals("0")) {
                    // 没有好友
                    Message msg = new Message();
                    msg.what = 50002;
                    msg.arg2 = loader.requestMode;
                    loader.handler.sendMessage(msg);
                } else {
                    // A result of "-1", or any value other than "0", "1" or "2", sends no message
                    // at all.
                    if (!value.equals("-1")) {
                        if (value.equals("2")) {
                            // getString throws JSONException when a row lacks a field. The catch
                            // below then reports 50002 even though the earlier rows were already
                            // appended to friendList.
                            for (int i = 0; i < jsonInfos.length(); i++) {
                                JSONObject data = jsonInfos.getJSONObject(i);
                                myfanInfo = new FanProfile();
                                myfanInfo.userName = (data
                                        .getString("username"));// 用户名
                                myfanInfo.avatarUrl = (data
                                        .getString("avatarurl"));// 头像
                                myfanInfo.department = (data.getString("depart"));
                                myfanInfo.trueName = (data.getString("name"));
                                loader.friendList.add(myfanInfo);
                            }
                            Message msg = new Message();
                            msg.what = 50001;
                            msg.obj = loader.friendList;
                            // arg1 is the server's count field, not the number of rows parsed:
                            // count 40 with 20 rows in data gives arg1 40 and 20 new entries.
                            msg.arg1 = count;
                            msg.arg2 = loader.requestMode;
                            loader.handler.sendMessage(msg);
                        } else if (value.equals("1")) {
                            for (int i = 0; i < jsonInfos.length(); i++) {
                                JSONObject data = jsonInfos.getJSONObject(i);
                                myfanInfo = new FanProfile();
                                myfanInfo.userName = (data.getString("username"));
                                myfanInfo.avatarUrl = (data.getString("avatarurl"));
                                loader.friendList.add(myfanInfo);
                            }
                            Message msg = new Message();
                            msg.what = 50001;
                            msg.obj = loader.friendList;
                            msg.arg1 = count;
                            msg.arg2 = loader.requestMode;
                            loader.handler.sendMessage(msg);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body is reported like an empty list, and the request mode is kept.
            Message msg = new Message();
            msg.arg2 = loader.requestMode;
            msg.what = 50002;
            loader.handler.sendMessage(msg);
        }
    }
}
