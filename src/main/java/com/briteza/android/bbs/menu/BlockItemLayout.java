/*
 * A compound view that inflates block_item_layout into itself, holds an image and two count
 * labels, and fades the image from half to full opacity once when it is built. Callers set the
 * image through setBlockItemBg and the counts through setTodayBlockNum and setTotalBlockNum, each
 * of which puts a localized label before the number and colours its first three characters.
 */
package com.briteza.android.bbs.menu;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;

public class BlockItemLayout extends LinearLayout {

    private ImageView image ;
    private TextView todayPostNum ;
    private TextView totalPostNum ;

    public BlockItemLayout(Context context) {
        this(context, null);
    }

    public BlockItemLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BlockItemLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, so
        // findViewById in initViews can find them; initViews must therefore come after this call.
        LayoutInflater.from(context).inflate(R.layout.block_item_layout, this, true);
        initViews(context);
    }

    /**
     * Looks up the child views and fades the image in over a random duration.
     */
    private void initViews(Context context) {
        image = (ImageView) findViewById(R.id.image_src) ;
        todayPostNum = (TextView) findViewById(R.id.today_post_num) ;
        totalPostNum = (TextView) findViewById(R.id.total_post_num) ;

        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);

        // Math.random() lies in [0, 1), so after truncation the duration runs from 500 to 1500 ms,
        // giving each item its own fade length.
        int animDelay = (int) (Math.random() * 1001 + 500);
        anim.setDuration(animDelay);
        anim.setInterpolator(new DecelerateInterpolator());

        image.startAnimation(anim);
    }

    public void setBlockItemBg(int imgId){
        image.setImageResource(imgId);
    }

    public void setTodayBlockNum(String num){
        todayPostNum.setText(getResources().getString(R.string.coolyou_today) + " " + num);
        // The builder copies only the plain text, so any colouring from an earlier call is dropped
        // before the new span is added.
        SpannableStringBuilder style = new SpannableStringBuilder(todayPostNum.getText().toString());
        // The span colours characters 0 to 2; label, space and num together must be at least three
        // characters long or setSpan throws IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coolyou_block_name))
                , 0, 3
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        todayPostNum.setText(style);
    }

    public void setTotalBlockNum(String num){
        totalPostNum.setText(getResources().getString(R.string.coolyou_posts) + " " + num);
        // Same three-character colouring as setTodayBlockNum, here applied to the total label.
        SpannableStringBuilder style = new SpannableStringBuilder(totalPostNum.getText().toString());
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coolyou_block_name))
                , 0, 3
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPostNum.setText(style);
    }
}
