/*
 * Parses the JSON reply for one LetterApi request and posts the outcome as a Message to
 * requester.callbackHandler, branching on requester.tag. "privatemsg" and "showmsg" replies fill
 * requester.pendingItems and post 501 with type, page_total and error. "send" copies the server's
 * content and dateline into requester.draft and posts 507. "delete" posts 512 and "unread" posts
 * 513, each with the error code. Transport failures post 509 for send and 508 for everything else.
 * A JSON failure posts the same codes, but a tag outside these five posts nothing.
 */
package com.briteza.android.bbs.letter;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.briteza.android.bbs.utils.TimeLogger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LetterResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Supplies the request tag, the callback handler and the shared pendingItems and draft objects
     * that replies are written into.
     */
    private final LetterApi requester;

    LetterResponseHandler(final LetterApi requester) {
        this.requester = requester;
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        Log.d("LetterParseData", "Loading data is failure");
        Message message = new Message();
        // A transport failure carries no data; only the code tells the activity whether a send or
        // a load failed.
        message.what = requester.tag.equals("send") ? 509 : 508;
        requester.callbackHandler.sendMessage(message);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(int httpStatus, Header[] headers, byte[] response) {


        Log.d("LetterParseData", "Loading data is success");
        // The body is decoded with the platform default charset.
        String jsonString = new String(response);

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // error is read before any branch, so a reply without it throws JSONException and goes
            // to the failure path below, whatever the tag.
            int error = jsonObject.getInt("error");
            //这里获得消息列表
            if (requester.tag.equals("privatemsg")) {
                // page_total is stored in requester.pageIndex and then forwarded under the same
                // key.
                requester.pageIndex = jsonObject.getInt("page_total");
                // A page total of 0 posts only 510, with no list or error code, and skips parsing
                // entirely.
                if (requester.pageIndex == 0) {
                    Message letterhander = new Message();
                    letterhander.what = 510;
                    requester.callbackHandler.sendMessage(letterhander);
                } else {
                    // Entries are parsed only when error is 1. For any other code, 501 still goes
                    // out, carrying whatever pendingItems already holds.
                    if (error == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("return");
                        // Each entry must have every key read below, since getString and getInt
                        // throw on a missing key. One bad entry sends the whole reply to the
                        // failure path, and entries added before it stay in pendingItems.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LetterItem LetterItem = new LetterItem();
                            JSONObject childJsonObject = jsonArray.getJSONObject(i);
                            LetterItem.avatarUrl = childJsonObject.getString("avatarUrl");
                            LetterItem.commName = childJsonObject.getString("CommName");
                            LetterItem.commUserId = childJsonObject.getString("CommUserID");
                            LetterItem.content = childJsonObject.getString("content");
                            LetterItem.dateLine = childJsonObject.getString("dateLine");
                            LetterItem.unread = childJsonObject.getInt("unread");
                            LetterItem.senderName = childJsonObject.getString("SenderName");
                            LetterItem.senderUserId = childJsonObject.getString("SenderUserID");
                            // Items are appended; this handler never clears pendingItems first.
                            requester.pendingItems.add(LetterItem);
                        }
                    }

                    Message letterHeader = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", requester.tag);
                    bundle.putInt("page_total", requester.pageIndex);
                    bundle.putInt("error", error);

                    letterHeader.setData(bundle);
                    letterHeader.what = 501;
                    Log.d("LetterParseData", "LETTERLIST");
                    // The list object itself goes into obj, not a copy, so the receiver shares it
                    // with requester.
                    letterHeader.obj = requester.pendingItems;
                    requester.callbackHandler.sendMessage(letterHeader);
                }


            }
            //这里获得消息内容
            if (requester.tag.equals("showmsg")) {
                // Unlike privatemsg, a page total of 0 does not cut this branch short, and unread
                // is not read for conversation messages.
                requester.pageIndex = jsonObject.getInt("page_total");

                if (error == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("return");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        LetterItem letterItem = new LetterItem();
                        JSONObject childJsonObject = jsonArray.getJSONObject(i);
                        letterItem.avatarUrl = childJsonObject.getString("avatarUrl");
                        letterItem.commName = childJsonObject.getString("CommName");
                        letterItem.commUserId = childJsonObject.getString("CommUserID");
                        letterItem.content = childJsonObject.getString("content");
                        letterItem.dateLine = childJsonObject.getString("dateLine");
                        letterItem.senderName = childJsonObject.getString("SenderName");
                        letterItem.senderUserId = childJsonObject.getString("SenderUserID");

                        requester.pendingItems.add(letterItem);
                    }

                }
                // Posted whatever the error code, so the activity decides what a value other than
                // 1 means.
                Message letterHeader = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("type", requester.tag);
                bundle.putInt("page_total", requester.pageIndex);
                bundle.putInt("error", error);

                letterHeader.setData(bundle);
                letterHeader.what = 501;
                Log.d("LetterParseData", "LETTERCONTENTLIST");
                letterHeader.obj = requester.pendingItems;
                requester.callbackHandler.sendMessage(letterHeader);
            }

            //这里获得消息发送的返回数据
            if (requester.tag.equals("send")) {
                // On error 1 the server's content and the lowercase "dateline" key replace the
                // draft's text and time. On any other code the draft goes back unchanged.
                if (error == 1) {
                    String content = jsonObject.getString("content");
                    String dateLine = jsonObject.getString("dateline");

                    requester.draft.content = content;
                    requester.draft.dateLine = dateLine;

                }

                Message letterHeader = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("error", error);
                letterHeader.setData(bundle);
                letterHeader.what = 507;
                // The draft instance travels in obj, and LetterHandler hands that same object to
                // onSendResult.
                letterHeader.obj = requester.draft;
                requester.callbackHandler.sendMessage(letterHeader);
                TimeLogger.addMessage("LetterParseData", "get reply msg " + error);
            }

            //这里获得短信删除数据
            if (requester.tag.equals("delete")) {


                Message letterHeader = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("error", error);
                letterHeader.setData(bundle);
                // Delete replies carry only the error code; nothing is parsed or attached.
                letterHeader.what = 512;

                requester.callbackHandler.sendMessage(letterHeader);
                TimeLogger.addMessage("LetterParseData", "letter delete msg " + error);
            }

            if (requester.tag.equals("unread")) {
                Message letterHeader = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("error", error);
                letterHeader.setData(bundle);
                // LetterHandler's switch has no case for 513, so this message reaches the default
                // branch there.
                letterHeader.what = 513;

                requester.callbackHandler.sendMessage(letterHeader);
                TimeLogger.addMessage("LetterParseData", "letter delete msg " + error);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // Known tags map to the same codes as transport failures. The tags are listed
            // explicitly, so any other tag gets no message.
            if (requester.tag.equals("privatemsg") || requester.tag.equals("showmsg") || requester.tag.equals("delete") || requester.tag.equals("unread")) {
                Message message = new Message();
                message.what = 508;
                requester.callbackHandler.sendMessage(message);
            }

            if (requester.tag.equals("send")) {
                Message message = new Message();
                message.what = 509;
                requester.callbackHandler.sendMessage(message);
            }


            Log.d("LetterParseData", "LoadData Exception Msg Success");

        }
    }
}
