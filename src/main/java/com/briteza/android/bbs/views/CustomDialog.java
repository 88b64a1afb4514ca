/*
 * A dialog whose views are created in onCreate while its text is kept in fields, so setters called
 * before show() only store their values, and updateViews applies them once the views exist. The OK
 * button, cancel button and check box each get a listener object built with this dialog. The
 * SharePanelListener those listeners reach is whatever the sharePanel field holds.
 */
package com.briteza.android.bbs.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briteza.android.bbs.R;

/**
 * The app's confirm dialog: optional title, message, a text box and an OK/cancel pair. OK calls
 * {@link SharePanelListener#showOldPanel()}, cancel {@link SharePanelListener#showMorePanel()}, and
 * the "do not show again" box enableOption/disableOption.
 * <p>
 * Which parts show follows what the caller fills in: a dialog with a message and no title is a
 * plain question; title plus message is a notice and offers the check box; a dialog without a
 * message asks for text (read back with getInputText). Setters work before or after show().
 */
public class CustomDialog extends Dialog {

	SharePanelListener sharePanel;
	private final Context context;
	private BrowserContainerLayout contentLayout;

	private TextView titleView;
	private TextView messageView;
	private EditText inputView;
	private CheckBox checkBox;

	private String title;
	private String message;
	private Integer messageGravity;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentLayout = new BrowserContainerLayout(this, getWindow().getContext());
		LayoutInflater.from(getWindow().getContext()).inflate(R.layout.coolyou_custom_dialog, contentLayout);
		setContentView(contentLayout);

		titleView = (TextView) findViewById(R.id.custom_dialog_title);
		messageView = (TextView) findViewById(R.id.custom_dialog_message);
		inputView = (EditText) findViewById(R.id.custom_dialog_input);
		checkBox = (CheckBox) findViewById(R.id.custom_dialog_check);
		Button okButton = (Button) findViewById(R.id.custom_dialog_ok);
		Button cancelButton = (Button) findViewById(R.id.custom_dialog_cancel);
		okButton.setOnClickListener(new ShowOldPanelClickListener(this));
		cancelButton.setOnClickListener(new ShowMorePanelClickListener(this));
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

		Window window = getWindow();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
		// 85 / 100 = 918 px.
		lp.width = metrics.widthPixels * 85 / 100;
		window.setAttributes(lp);
		// Applies any title, message or gravity that was set before the dialog was first shown.
		updateViews();
	}

	private void updateViews() {
		// Before onCreate no view exists, so the setters only store their values and onCreate
		// applies them later.
		if (titleView == null) {
			return;
		}
		titleView.setText(title);
		titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
		messageView.setText(message);
		messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
		// Null means no gravity was set, which leaves the gravity from the layout.
		if (messageGravity != null) {
			messageView.setGravity(messageGravity.intValue());
		}
		// The input box and the message never show at the same time.
		inputView.setVisibility(message == null ? View.VISIBLE : View.GONE);
		checkBox.setVisibility(title != null && message != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * This sets the same field as setOnConfirmListener, so whichever is called last wins.
	 */
	public void setDialogListener(SharePanelListener listener) {
		this.sharePanel = listener;
	}

	public void setOnConfirmListener(SharePanelListener listener) {
		this.sharePanel = listener;
	}

	public void setTitleText(String text) {
		this.title = text;
		updateViews();
	}

	public void setMessageText(String text) {
		this.message = text;
		updateViews();
	}

	public void setMessage(String text) {
		setMessageText(text);
	}

	public void setMessageGravity(int gravity) {
		// The gravity is stored boxed so that a null messageGravity can mean "not set".
		this.messageGravity = Integer.valueOf(gravity);
		updateViews();
	}

	/**
	 * The text typed in the box ("" before the dialog has been shown).
	 */
	public String getInputText() {
		if (inputView == null) {
			return "";
		}
		// The text is read from the EditText at call time, so it includes whatever has been typed
		// so far.
		return inputView.getText().toString();
	}
}
