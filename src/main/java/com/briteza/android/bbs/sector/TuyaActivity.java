/*
 * Hosts a drawing board. onCreate measures the drawing area, wires the five toolbar buttons to one
 * click listener and builds a color-menu popup shown above the bottom bar. A picked image returns
 * through onActivityResult: its uri goes to the canvas's load handler, and the canvas is offset so
 * the picture is centered for its aspect ratio. Brush width changes also reach the canvas as
 * messages. onDestroy dismisses the popup, recycles the picked bitmap and messages the canvas's
 * recycle handler; initSaveHandler must run before the canvas is handed saveHandler.
 */
package com.briteza.android.bbs.sector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.TuyaView;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * @ClassName: TuyaActivity
 * @Description: 涂鸦画板
 */
@SuppressLint("HandlerLeak")
public class TuyaActivity extends BaseActivity {
    /**
     * The drawing view, which gets its load, brush and recycle requests as messages on its
     * handlers.
     */
    TuyaView canvasView = null;
    private LinearLayout titleLayout = null;
    private FrameLayout backButton = null;
    private FrameLayout confirmButton = null;
    private RelativeLayout clearButton = null;
    private RelativeLayout paintButton = null;
    private RelativeLayout backgroundButton = null;
    private LinearLayout bottomBar = null;
    /**
     * The decoded picked image, used here only to read its size and recycled in onDestroy.
     */
    private Bitmap pickedBitmap = null;
    PopupWindow menuPopup = null;
    private LinearLayout menuView = null;
    private GridView menuGrid = null;
    ImageView brushIcon = null;

    /**
     * Static, so all instances share the size from the latest onCreate; onActivityResult reads
     * them to place the canvas.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Boolean isEdited = false;
    @SuppressLint("HandlerLeak")
    public Handler saveHandler;

    private View.OnClickListener clickListener = new TuyaToolbarClickListener(this);
    private Context context;

    /**
     * @Title: setBrushWidth
     * @Description: 设置画笔大小
     * @param width void
     */
    public void setBrushWidth(int width) {
        // The width travels as message 1000 with an Integer obj on the canvas's save handler, and
        // the menu is closed afterwards.
        Message brushMsg = Message.obtain(canvasView.saveHandler, 1000);
        brushMsg.obj = width;
        canvasView.saveHandler.sendMessage(brushMsg);
        hideMenu(menuPopup);
    }

    /**
     * @Title: showMenu
     * @Description: 显示菜单
     * @param popup void
     */
    public void showMenu(PopupWindow popup) {
        // Offsetting by the bar's height from the bottom places the menu just above a bar that
        // sits at the window bottom.
        popup.showAtLocation(bottomBar, Gravity.BOTTOM, 0, bottomBar.getHeight());
    }

    /**
     * @Title: hideMenu
     * @Description: 隐藏菜单
     * @param popup void
     */
    public void hideMenu(PopupWindow popup) {
        // Tolerates null, so it can be called before the popup exists.
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
    public void initSaveHandler() {
        saveHandler=new ImagePickHandler(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Only the result code is checked, so any successful result with a data uri is treated as
        // a picked image, whatever the request code.
        switch (resultCode){
            case RESULT_OK:{
                Uri uri=null;
                if (data != null){
                    uri=data.getData();
                    if (uri != null) {
                            // The canvas loads the picture itself from the uri, via message 1000;
                            // this method only computes placement.
                            Message loadmsg = Message.obtain(canvasView.loadHandler, 1000);
                            loadmsg.obj = uri;
                            canvasView.loadHandler.sendMessage(loadmsg);
                    }
                }
                // Without a uri, nothing is loaded and the canvas layout stays unchanged.
                if (uri == null) {
                    break;
                }
                LinearLayout.LayoutParams zoomParams = null;
                int left = 0;
                int top = 0;
                try {
                    // If decoding throws an IO exception, left and top stay 0 and the canvas is
                    // placed at the top-left.
                    pickedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                    int picWidth = pickedBitmap.getWidth();
                    int picHeight = pickedBitmap.getHeight();
                    // Height over width, compared with the drawing area's own ratio to choose
                    // which side fits.
                    float pictureRatio = (float)picHeight/picWidth;
                    // Image taller than the screen: fit to height and center horizontally. E.g.
                    // screen 1080x1600 and a 1000x2000 picture: ratio 2, width 800, left 140.
                    if(pictureRatio > (float)screenHeight/screenWidth) {
                        float width = screenHeight / pictureRatio;
                        left = (int)((screenWidth-width)/2f);
                    } else {
                        // Image wider than the area: fit to width and center vertically. For
                        // example, with an area of 1080x1600 and a 2000x1000 picture, the ratio is
                        // 0.5, the height 540 and the top 530.
                        float height = screenWidth * pictureRatio;
                        top = (int)((screenHeight-height)/2f);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only margins are set, with wrap_content size, so the canvas is shifted, not
                // resized.
                zoomParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                zoomParams.setMargins(left, top, 0, 0);
                canvasView.setLayoutParams(zoomParams);
                break;
            }
        default:
            break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.coolyou_activity_tuya);
        context = TuyaActivity.this;
        initSaveHandler();
        titleLayout = (LinearLayout) findViewById(R.id.title_linearLayout);
        AppUtils.applyTranslucentTitleBar(this, titleLayout);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // The drawing height leaves out 119 dp, for example 357 px at density 3.
        screenHeight = metrics.heightPixels - (int) (119 * metrics.density);

        canvasView = (TuyaView) findViewById(R.id.tuyaview);
        canvasView.setSaveHander(saveHandler);
        backButton = (FrameLayout) findViewById(R.id.tuya_back);
        confirmButton = (FrameLayout) findViewById(R.id.tuya_confirm);
        bottomBar = (LinearLayout) findViewById(R.id.tuya_set);
        clearButton = (RelativeLayout) findViewById(R.id.tuya_clear);
        paintButton = (RelativeLayout) findViewById(R.id.tuya_paint);
        backgroundButton = (RelativeLayout) findViewById(R.id.tuya_background);
        brushIcon = (ImageView) findViewById(R.id.tuya_paint_brush);
        backButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        paintButton.setOnClickListener(clickListener);
        backgroundButton.setOnClickListener(clickListener);
        menuView = (LinearLayout) getLayoutInflater().inflate(R.layout.coolyou_tuya_menu, null);
        menuGrid = (GridView) menuView.findViewById(R.id.menuGridChange);
        ColorMenuAdapter colorAdapter = new ColorMenuAdapter(this);
        menuGrid.setAdapter(colorAdapter);

        menuPopup = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Focusable, with a transparent background and outside touches allowed, so tapping outside
        // dismisses the popup; PopupTouchDismissListener handles touches on its content.
        menuPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        menuPopup.setBackgroundDrawable(dw);
        menuPopup.setOutsideTouchable(true);
        menuPopup.getContentView().setOnTouchListener(new PopupTouchDismissListener(this));
        menuGrid.setOnItemClickListener(new BrushColorPickListener(this));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
                menuPopup = null;
            }
        }
        if(pickedBitmap != null && !pickedBitmap.isRecycled()){
            pickedBitmap.recycle();
        }
        // Message 2000 to the canvas's recycle handler is sent after this activity's own bitmap is
        // recycled.
        Message recycleMsg = Message.obtain(canvasView.recycleHandler, 2000);
        canvasView.recycleHandler.sendMessage(recycleMsg);
    }
}
