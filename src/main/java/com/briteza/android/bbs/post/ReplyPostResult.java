/*
 * A parsed reply post plus the credit changes the server reported for it.
 */
package com.briteza.android.bbs.post;

import com.briteza.android.bbs.content.ScoreEntry;

import java.util.ArrayList;
import java.util.List;

public class ReplyPostResult extends PostInfo{
    public List<ScoreEntry> credits = new ArrayList();
}
