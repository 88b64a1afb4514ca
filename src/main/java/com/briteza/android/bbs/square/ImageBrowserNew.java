/*
 * Runs the picker. onCreate reads the caller's limits, builds the title bar and grid, and starts
 * LoadThumbnailsTask with this activity. The adapter reports every check-box change to handler as
 * message 1, which keeps imagePaths and the preview label in step. returnImages turns imagePaths
 * into file Uris and finishes. The folder popup filters preReadPaths and builds a new adapter that
 * keeps the current choice, and a camera shot comes back through onActivityResult with request
 * code 1.
 */
package com.briteza.android.bbs.square;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.TitleBar;
import com.briteza.android.bbs.views.TitleBarListener;

/**
 * The gallery picker: every image of the media store in a 3-column grid (cell 0 takes a photo),
 * a folder switch, a preview of the chosen images. Up to maxCount - addphoto images may be
 * chosen; they are returned with result code 100 as "ImageBrowser.selectImage" (file Uris), the
 * code every caller reads. With "fromHeadEdit" the first image tapped is returned at once.
 */
public class ImageBrowserNew extends Activity {

	static String logTag = "ImageBrowserNew";

	/** The chosen image paths (the adapter's selection list). */
	ArrayList<String> imagePaths = new ArrayList<String>();
	/** Every image path of the media store, newest first. */
	ArrayList<String> preReadPaths = new ArrayList<String>();
	View preFolderLayout;
	/**
	 * The file the camera writes to; onActivityResult returns it, or deletes it and clears this
	 * field when no photo was taken.
	 */
	Uri cameraImageUri;
	Cursor cursor;
	GridView gridView;
	View addImageButton;
	/**
	 * One grid cell's side in pixels, a third of the screen width; folder rows use half of it.
	 */
	int itemSize;
	Handler handler;
	/**
	 * Images the caller already holds, from the extra "addphoto"; it is passed to each adapter so
	 * that it counts against maxCount.
	 */
	int addPhoto;
	int maxCount;
	boolean fromHeadEdit;
	ImageBrowserAdapter imageAdapter;
	TitleBar titleBar;
	private View preReadLayout;
	private TextView preReadText;
	private TextView folderText;
	PopupWindow folderPopup;
	/**
	 * The folder row last chosen, 0 for all images; it is marked again when the popup reopens.
	 */
	private int folderPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_image_browser_new);
		Intent intent = getIntent();
		addPhoto = intent.getIntExtra("addphoto", 0);
		maxCount = intent.getIntExtra("maxCount", 9);
		fromHeadEdit = intent.getBooleanExtra("fromHeadEdit", false);
		// In head-edit mode the limit is forced to 1, whatever maxCount the caller sent.
		if (fromHeadEdit) {
			maxCount = 1;
		}
		// Example: a screen 1080 pixels wide gives 360-pixel cells; integer division drops any
		// remainder.
		itemSize = getResources().getDisplayMetrics().widthPixels / 3;

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(getString(R.string.coolyou_select_image));
		titleBar.setTitleRightIcon(getResources().getDrawable(R.drawable.coolyou_submit_post));
		// No submit icon in head-edit mode, because the first tap already returns.
		titleBar.setTitleRightIconVisitable(fromHeadEdit ? View.GONE : View.VISIBLE);
		titleBar.setTitleBarIconLister(new TitleBarListener() {
			@Override
			public void onLeftButtonClick() {
				finish();
			}

			@Override
			public void onRightButtonClick() {
				// Returns the current choice without a camera shot; with nothing chosen the result
				// is still code 100, with an empty list.
				returnImages(null);
			}

			@Override
			public void onTitleClick() {
			}
		});

		gridView = (GridView) findViewById(R.id.image_browser_grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cell 0 is the camera; the other cells are toggled through their check box.
				if (position == 0) {
					// addImageButton is assigned further down in onCreate, and no grid tap can
					// arrive before onCreate returns.
					addImageButton.performClick();
				}
			}
		});
		addImageButton = findViewById(R.id.add_image);
		preFolderLayout = findViewById(R.id.pre_folder_layout);
		preReadLayout = findViewById(R.id.pre_read_layout);
		preReadText = (TextView) findViewById(R.id.pre_read_text);
		folderText = (TextView) findViewById(R.id.pre_folder_text);
		ImageBrowserClickListener listener = new ImageBrowserClickListener(this);
		addImageButton.setOnClickListener(listener);
		preFolderLayout.setOnClickListener(listener);
		preReadLayout.setOnClickListener(listener);
		// Preview stays disabled until a selection change reports at least one image.
		preReadLayout.setEnabled(false);

		// Created in onCreate on the main thread, so its messages are handled there and may touch
		// views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// Unchecked cast: the sender must put an ArrayList<String> in obj, the count
					// in arg1 and the limit in arg2.
					onSelectionChanged((ArrayList<String>) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		new LoadThumbnailsTask(this).execute(new Void[0]);
	}

	/** A check box changed (msg what=1): count = chosen images, limit = how many may be chosen. */
	void onSelectionChanged(ArrayList<String> selected, int count, int limit) {
		// The list is stored as given, without copying.
		imagePaths = selected;
		preReadLayout.setEnabled(count > 0);
		// Example: count 2 and limit 9 fill sq_preview_count with 2 and 9; count 0 shows plain
		// sq_preview.
		preReadText.setText(count > 0 ? getString(R.string.sq_preview_count, count, limit)
				: getString(R.string.sq_preview));
		// In head-edit mode the first chosen image ends the picker at once.
		if (fromHeadEdit && count > 0) {
			returnImages(null);
		}
	}

	/** Returns the chosen images (and a camera shot, if given) with result code 100. */
	void returnImages(Uri cameraShot) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : imagePaths) {
			uris.add(Uri.fromFile(new File(path)));
		}
		// A camera shot is appended after the chosen images; in head-edit mode it replaces them,
		// so exactly one Uri comes back.
		if (cameraShot != null) {
			if (fromHeadEdit) {
				uris.clear();
			}
			uris.add(cameraShot);
		}
		Intent data = new Intent();
		data.putParcelableArrayListExtra("ImageBrowser.selectImage", uris);
		// Result code 100 rather than RESULT_OK.
		setResult(100, data);
		finish();
	}

	/** The media store's images (column _data), newest first; null if there is no store. */
	Cursor queryImages(Context context) {
		// Only images on external storage are listed, and only the file path column is read.
		return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
	}

	/** One image path per folder, in the order the folders first appear; the camera cell is skipped. */
	ArrayList<String> folderSamples(ArrayList<String> paths) {
		ArrayList<String> samples = new ArrayList<String>();
		HashSet<String> folders = new HashSet<String>();
		for (String path : paths) {
			// "capture" marks the camera cell, not a file, so it has no folder.
			if ("capture".equals(path)) {
				continue;
			}
			String folder = new File(path).getParent();
			// String.valueOf turns a null parent into the text "null", so such paths share one
			// bucket. Example: /a/x.jpg, /a/y.jpg and /b/z.jpg give the samples /a/x.jpg and
			// /b/z.jpg.
			if (folders.add(String.valueOf(folder))) {
				samples.add(path);
			}
		}
		return samples;
	}

	/** The folder list; row 0 shows all images again, another row only that folder's images. */
	void showFolderPopup(View anchor, final ArrayList<String> samples) {
		// With no samples no popup opens.
		if (samples.isEmpty()) {
			return;
		}
		ListView listView = new ListView(this);
		listView.setBackgroundColor(0xffffffff);
		// Folder rows use half a grid cell as their image size.
		final FolderAdapter adapter = new FolderAdapter(this, samples, itemSize / 2);
		adapter.setSelectedPosition(folderPosition);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				folderPosition = position;
				ArrayList<String> shown = new ArrayList<String>();
				// A null folder means no filtering.
				String folder = position == 0 ? null : new File(samples.get(position)).getParent();
				for (String path : preReadPaths) {
					if ("capture".equals(path)) {
						continue;
					}
					// Parents are compared as exact strings, so images in subfolders of the chosen
					// folder are not shown.
					if (folder == null || folder.equals(new File(path).getParent())) {
						shown.add(path);
					}
				}
				// The label shows only the folder's last name segment, for example "Camera" for
				// /sdcard/DCIM/Camera.
				folderText.setText(position == 0 ? getString(R.string.coolyou_all_photo)
						: new File(folder).getName());
				showImages(shown);
				folderPopup.dismiss();
			}
		});
		// Half the screen tall and focusable, so it takes touches and the back key while open.
		folderPopup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels / 2, true);
		// A background drawable is set so that touches outside and the back key can dismiss the
		// popup.
		folderPopup.setBackgroundDrawable(new ColorDrawable(0));
		folderPopup.setOutsideTouchable(true);
		folderPopup.showAsDropDown(anchor);
	}

	/** Shows these images in the grid, keeping the current choice. */
	private void showImages(ArrayList<String> paths) {
		imageAdapter = new ImageBrowserAdapter(this, paths, itemSize, false, handler, addPhoto,
				fromHeadEdit);
		// The limit and the current choice are set before the adapter is attached, so images
		// chosen in one folder stay marked after a switch.
		imageAdapter.maxSelect = maxCount;
		imageAdapter.setSelected(imagePaths);
		gridView.setAdapter(imageAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the camera writing to cameraImageUri.
		if (requestCode == 1) {
			// Both RESULT_OK and an existing file are required before the shot is returned.
			if (resultCode == RESULT_OK && cameraImageUri != null
					&& new File(cameraImageUri.getPath()).exists()) {
				returnImages(cameraImageUri);
			} else if (cameraImageUri != null) {
				// Nothing was taken: drop the empty file made for the camera.
				new File(cameraImageUri.getPath()).delete();
				cameraImageUri = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// An open popup is dismissed before the window goes, so it does not outlive the activity.
		if (folderPopup != null && folderPopup.isShowing()) {
			folderPopup.dismiss();
		}
		super.onDestroy();
	}
}
