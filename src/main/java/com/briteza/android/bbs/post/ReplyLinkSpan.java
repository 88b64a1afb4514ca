/*
 * Makes the text inside an av tag clickable and routes a click by the form of its href. Thread
 * links open PostFinalActivity with a thread id, and user space links open FansInfomationActivity
 * with a uid. Forum links go to ReplyTagHandler.openCategory with a forum id, and anything else
 * opens through ReplyTagHandler.openInBrowser. ReplyTagHandler creates one span per tag and passes
 * in the href and onclick values it read from the markup.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.personal.FansInfomationActivity;

class ReplyLinkSpan extends ClickableSpan {
    final ReplyTagHandler outer;
    private String href;
    private String onclick;

    public ReplyLinkSpan(ReplyTagHandler outer, String href, String onclick) {
        this.outer = outer;
        this.href = href;
        this.onclick = onclick;
    }

    /**
     * Returns the second hyphen-separated piece, so a path ending forum-12-1.html with no earlier
     * hyphen gives 12; a URL with no hyphen throws ArrayIndexOutOfBoundsException, which the
     * caller catches.
     */
    private String extractForumId(String fullForumUrl) {
        String result = "";
        String fid = "";
        String[] parmArray = fullForumUrl.split("-");
        fid = parmArray[1];
        result = fid;
        return result;
    }

    /**
     * The checks run top to bottom and the first match wins, so a link that holds both a thread
     * pattern and fid= opens the thread. A null or empty URL does nothing. For thread and user
     * links, a failed extraction leaves the id null and no activity starts. For forum links, fid
     * keeps its initial value and openCategory is still called, and it falls back to the browser
     * when no forum matches.
     */
    private void handleLinkClick(String url, View view) {
        if (url != null && !url.equals("")) {
            Uri uri = Uri.parse(url);
            Context context = view.getContext();
            String fid = "";
            String tid = null;
            if (url.contains("community.example/thread")) {
                try {
                    tid = PostUtils.extractThreadId(url);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (tid != null) {
                    Intent intent = new Intent(context, PostFinalActivity.class);
                    intent.putExtra("urladdress", url);
                    intent.putExtra("tid", tid);
                    context.startActivity(intent);
                }
            } else if (url.contains("http://community.example/forum.php?mod=") && url.contains("tid=")) {
                try {
                    tid = PostUtils.extractTid(url);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (tid != null) {
                    Intent intent = new Intent(context, PostFinalActivity.class);
                    intent.putExtra("urladdress", url);
                    intent.putExtra("tid", tid);
                    context.startActivity(intent);
                }
            } else if (url.contains("http://community.example/home.php?mod=space&uid=")) {
                String uid = null;
                try {
                    uid = PostUtils.extractQueryValue(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uid != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, FansInfomationActivity.class);
                    intent.putExtra("uid", uid);
                    context.startActivity(intent);
                }
            } else if (url.contains("http://community.example/space-uid-")) {
                String uid = null;
                try {
                    uid = PostUtils.extractPageId(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uid != null) {
                    Intent intent = new Intent();
                    intent.setClass(context, FansInfomationActivity.class);
                    intent.putExtra("uid", uid);
                    context.startActivity(intent);
                }
            } else if (url.contains("http://community.example/forum-")) {
                try {
                    fid = extractForumId(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                outer.openCategory(fid, uri);
            } else if (url.contains("fid=")) {
                try {
                    fid = extractFid(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                outer.openCategory(fid, uri);
            } else {
                outer.openInBrowser(uri);
            }
        }
    }

    /**
     * Splits on &, takes every piece that contains fid=, and keeps the text after the last = of
     * the last such piece, so a=1&fid=5&b=2 gives 5; it returns null when no piece matches.
     */
    private String extractFid(String url) {
        String[] urlParms = url.split("&");
        String fid = null;
        for (int i = 0; i < urlParms.length; i++) {
            if (urlParms[i].contains("fid=")) {
                String[] idValue = urlParms[i].split("=");
                fid = idValue[(idValue.length - 1)];
            }
        }
        return fid;
    }

    public void onClick(View view) {
        handleLinkClick(this.href, view);
    }

    /**
     * Every link gets the same fixed colour, and the underline is left off only when onclick is
     * exactly the inline return-false script.
     */
    public void updateDrawState(TextPaint tp) {
        tp.setColor(-16776961);
        if ((this.onclick == null) || (!this.onclick.equals("javascript:return false"))) {
            tp.setUnderlineText(true);
        } else {
            tp.setUnderlineText(false);
        }
    }
}
