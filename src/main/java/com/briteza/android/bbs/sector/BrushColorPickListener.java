/*
 * Maps a tap on one of eight palette entries to a brush setting on TuyaActivity. Each position
 * passes a color value to setBrushWidth and swaps the brushIcon background to a matching drawable.
 * Colors come either from Color constants or from app color resources that are read at tap time,
 * and positions outside 0 to 7 change nothing.
 */
package com.briteza.android.bbs.sector;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.android.bbs.R;

// Item click listener that changes the tuya brush color and its icon.
class BrushColorPickListener implements AdapterView.OnItemClickListener {
    private final TuyaActivity activity;

    BrushColorPickListener(TuyaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must follow the palette's item order, because reordering the palette without
        // changing this switch would pair taps with the wrong color and icon.
        switch (position) {
            case 0:
                activity.setBrushWidth(Color.BLACK);
                // The icon is set right after the brush value, so the toolbar reflects the latest
                // pick.
                activity.brushIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coolyou_brush_black));
                break;
            case 1:
                activity.setBrushWidth(activity.getResources().getColor(R.color.coolyou_tuya_backgourd_color_pink));
                activity.brushIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coolyou_brush_purple));
                break;
            case 2:
                activity.setBrushWidth(Color.RED);
                activity.brushIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coolyou_brush_red));
                break;
            case 3:
                activity.setBrushWidth(activity.getResources().getColor(R.color.coolyou_tuya_brush_color_indigo));
                activity.brushIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coolyou_brush_azure));
                break;
            case 4:
                activity.setBrushWidth(Color.BLUE);
                activity.brushIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coolyou_brush_blue));
                break;
            case 5:
                activity.setBrushWidth(Color.GREEN);
                activity.brushIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coolyou_brush_green));
                break;
            case 6:
                activity.setBrushWidth(activity.getResources().getColor(R.color.coolyou_tuya_brush_color_orange));
                activity.brushIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coolyou_brush_orange));
                break;
            case 7:
                // Position 7 passes -1 rather than a named color and restores the selector
                // drawable instead of a colored brush icon.
                activity.setBrushWidth(-1);
                activity.brushIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.coolyou_selector_tuya));
                break;
            default:
                break;
        }
    }
}
