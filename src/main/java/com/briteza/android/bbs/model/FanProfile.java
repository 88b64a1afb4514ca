/*
 * Plain serializable row with public fields and no logic. The follow state appears both as the
 * strings mutual and vmutual and as the boolean followed; followed, highlighted and selected all
 * start false.
 */
package com.briteza.android.bbs.model;

/**
 * One user row of the follow/fans/visitor lists and of the @friend picker. mutual and vmutual are
 * "1" when the owner, resp. the viewer, already follows the user; trueName and department come
 * from the friend search only. highlighted marks the first row of a group in the @friend list.
 */
public class FanProfile extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String uid;
    public String userName;
    public String avatarUrl;
    public String signature;
    public String mutual;
    public String vmutual;
    public String groupTitle;
    public String count;
    public String trueName;
    public String department;
    public boolean followed;
    public boolean highlighted;
    public boolean selected;
}
