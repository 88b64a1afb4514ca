/*
 * Pairs a score label with points; toString renders them as "label +points", which showScoreDialog
 * joins into its message.
 */
package com.briteza.android.bbs.content;

public class ScoreEntry {
    // 积分名称
    public String label;

    // 积分
    private int points;

    public void setPoints(int points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return label + " +" + points;
    }

}
