/*
 * Builds the avatar row at runtime, one ImageView per drawable in avatarImages, each taking an
 * equal share of the row's width. The chosen index lives in WelcomActivity.selectedAvatar rather
 * than in this fragment. That way a rebuilt view re-applies the same choice, and the activity's
 * upload can read it.
 */
package com.briteza.android.bbs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briteza.android.bbs.R;

/**
 * First welcome page: the five default avatars (in WelcomActivity's avatar order); tapping one
 * marks it as selectedAvatar, the button sends it with uploadAvatar().
 */
public class ModifyHeadFragment extends BaseFragment2 {

	private static final int[] avatarImages = { R.drawable.engineer, R.drawable.monkey,
			R.drawable.dog, R.drawable.cat, R.drawable.baymax };

	WelcomActivity welcomActivity;
	private ImageView[] avatarViews;

	public ModifyHeadFragment() {
	}

	public ModifyHeadFragment(WelcomActivity activity) {
		this.welcomActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (welcomActivity == null) {
			welcomActivity = (WelcomActivity) getActivity();
		}
		View root = inflater.inflate(R.layout.coolyou_welcome_modifyhead, container, false);
		LinearLayout list = (LinearLayout) root.findViewById(R.id.welcome_head_list);
		// 4 dp converted to pixels; on a screen with density 2.0 this gives 8 px of padding.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		avatarViews = new ImageView[avatarImages.length];
		for (int i = 0; i < avatarImages.length; i++) {
			ImageView image = new ImageView(welcomActivity);
			image.setImageResource(avatarImages[i]);
			image.setAdjustViewBounds(true);
			image.setPadding(padding, padding, padding, padding);
			final int index = i;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectAvatar(index);
				}
			});
			// Width 0 with weight 1 splits the row evenly, so each of the five images gets a
			// fifth.
			list.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			avatarViews[i] = image;
		}
		// Re-applies the stored choice; with -1 no image gets the frame.
		selectAvatar(welcomActivity.selectedAvatar);
		root.findViewById(R.id.welcome_head_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upload starts only after an avatar has been chosen.
				if (welcomActivity.selectedAvatar == -1) {
					Toast.makeText(welcomActivity, R.string.coolyou_welcome_avatar_none,
							Toast.LENGTH_SHORT).show();
					return;
				}
				welcomActivity.uploadAvatar();
			}
		});
		return root;
	}

	/** Marks the chosen avatar with the selection frame; -1 marks none. */
	void selectAvatar(int index) {
		welcomActivity.selectedAvatar = index;
		// Walks every view so the previous frame is cleared; an index outside 0 to 4 clears them
		// all.
		for (int i = 0; i < avatarViews.length; i++) {
			if (i == index) {
				avatarViews[i].setBackgroundResource(R.drawable.welcome_icon_selectd);
			} else {
				avatarViews[i].setBackgroundDrawable(null);
			}
		}
	}
}
