/*
 * Shows a list of block names taken from the launching intent and, on the back key, returns the
 * "position" extra under "blockNameBack" with result code 3. The title changes when the extras
 * hold "fromkupai", and the list is filled only when "flag" is 1, from "BlockNameList", with
 * "position" passed to the adapter.
 */
package com.briteza.android.bbs.square;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.views.TitleBar;

import java.util.ArrayList;

public class SelecteBlockAndClassifyActivity extends BaseActivity {
    private Bundle extras;
    private ArrayList<String> blockNames;
    BlockItemAdapter adapter;
    ListView listView;
     int position;
    private int flag;

    private TitleBar titleBar;

    private AdapterView.OnItemClickListener itemClickListener = new BlockItemClickListener(SelecteBlockAndClassifyActivity.this);

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleRightIconVisitable(4);
        // Extras are read here, so this must run before onCreate reads flag; the launching intent
        // must carry extras.
        extras = getIntent().getExtras();
        if (extras.containsKey("fromkupai")) {
            titleBar.setTitleText(getString(R.string.coolyou_choose_sepcial));
        } else {
            titleBar.setTitleText(getString(R.string.coolyou_choose_block));
        }
        titleBar.setTitleBarIconLister(new BlockPickerCallback(SelecteBlockAndClassifyActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coolyou_blockselected);
        initTitleBar();
        listView = (ListView) findViewById(R.id.selectd_list);
        listView.setDivider(null);

        // When flag is not 1 the list stays empty and position keeps its default 0.
        flag = extras.getInt("flag", -1);

        if (flag == 1) {
            blockNames = extras.getStringArrayList("BlockNameList");
            position = extras.getInt("position", -1);
            if (blockNames != null && blockNames.size() > 0) {
                adapter = new BlockItemAdapter(SelecteBlockAndClassifyActivity.this, blockNames, position);
                listView.setAdapter(adapter);
            }
        }

        // 点击,调用onItemClick方法
        listView.setOnItemClickListener(itemClickListener);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns position, -1 if the extra was missing, with result code 3, and still passes
        // the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("blockNameBack", position);
            setResult(3, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
