package com.briteza.android.bbs.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import forumstub.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class ThreadScreenTest {

    ForumServer server;

    @Before
    public void setUp() {
        server = TestForum.start();
    }

    /** Job 1: header, the first post's split rows and the reply floors, with the thread's counts. */
    @Test
    public void opensThread() {
        PostFinalActivity a = PostScreen.open("1");
        assertEquals("综合讨论", PostScreen.text(a.getWindow().getDecorView(), R.id.forum_info));
        assertEquals("2", PostScreen.text(a.excellentNumText.getRootView(), R.id.relpy_num_text));
        assertEquals("1/1", PostScreen.text(a.getWindow().getDecorView(), R.id.pageinfo));
        View header = PostScreen.row(a, 0);
        assertEquals("论坛新版上线，欢迎大家", PostScreen.text(header, R.id.post_title));
        assertEquals("版主小王", PostScreen.text(header, R.id.louzhu_username));
        System.out.println("ROW1 " + PostScreen.allText(PostScreen.row(a, 1)));
        View floor = PostScreen.row(a, a.adapter.getCount() - 1);
        System.out.println("FLOOR " + PostScreen.allText(floor));
        assertEquals("测试用户", PostScreen.text(floor, R.id.post_replay_username));
    }
}
