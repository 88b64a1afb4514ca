/*
 * Lists the file paths of device images on a worker thread through browser.queryImages, storing
 * them in the browser's preReadPaths. Back on the UI thread it fills the browser's grid with a
 * three-column ImageBrowserAdapter, or shows the add-image button and disables the folder button
 * when no path was found. It reads and writes the browser's cursor, path list, grid and adapter
 * fields directly.
 */
package com.briteza.android.bbs.square;

import android.os.AsyncTask;
import android.view.View;
import android.util.Log;

import com.briteza.android.bbs.R;

import java.util.ArrayList;

class LoadThumbnailsTask extends AsyncTask {
	final ImageBrowserNew browser;

	LoadThumbnailsTask(ImageBrowserNew imageBrowser) {
		super();
		browser = imageBrowser;
	}

	protected ArrayList<String> loadThumbnails(Void... voids) {
		try {
			browser.cursor = browser.queryImages(browser);
			// If queryImages throws, this line is skipped and whatever preReadPaths held before is
			// returned; a null there leads showThumbnails to the empty case.
			browser.preReadPaths = new ArrayList<String>();
			Log.d(ImageBrowserNew.logTag,
					(new StringBuilder())
							.append("ImageBrowser, LoadThumbnailsTask:mCursor.getCount()")
							.append(browser.cursor.getCount()).toString());
			// An empty cursor fails moveToFirst, so the list stays empty and the empty layout is
			// shown.
			if (browser.cursor.moveToFirst())
				for (int i = 0; i < browser.cursor.getCount(); i++) {
					browser.cursor.moveToPosition(i);
					String s = browser.cursor.getString(
							browser.cursor.getColumnIndexOrThrow("_data"));
					browser.preReadPaths.add(s);
				}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed whether reading succeeded or threw.
			if (browser.cursor != null)
				browser.cursor.close();
		}
		return browser.preReadPaths;
	}

	protected void showThumbnails(ArrayList<String> arraylist) {
		if (arraylist == null || arraylist.size() <= 0) {
			browser.gridView.setVisibility(View.GONE);
			browser.addImageButton.setVisibility(View.VISIBLE);
			browser.preFolderLayout.setEnabled(false);
		} else {
			browser.addImageButton.setVisibility(View.GONE);
			browser.gridView.setNumColumns(3);
			browser.imageAdapter = new ImageBrowserAdapter(browser, arraylist,
					browser.itemSize, false, browser.handler,
					browser.addPhoto, browser.fromHeadEdit);
			// The selection limit is copied from the browser's maxCount into the new adapter.
			browser.imageAdapter.maxSelect = browser.maxCount;
			browser.gridView.setAdapter(browser.imageAdapter);
			browser.gridView.setVisibility(View.VISIBLE);
			browser.preFolderLayout.setEnabled(true);
		}
		browser.titleBar.setTitleText(
				browser.getString(R.string.coolyou_select_image));
	}

	/**
	 * The raw AsyncTask signature forwards to loadThumbnails, which runs on the worker thread;
	 * onPostExecute runs showThumbnails on the UI thread.
	 */
	protected Object doInBackground(Object[] aobj) {
		return loadThumbnails((Void[]) aobj);
	}

	protected void onPostExecute(Object obj) {
		showThumbnails((ArrayList<String>)obj);
	}
}
