package com.briteza.android.bbs.square;

import android.content.Intent;

import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.views.TitleBarListener;

/**
 * Top title bar exit button click event listener.
 */
class ExitActionListener implements TitleBarListener {

  /**
   * Finishes the web view and returns to the main screen when the page was opened from a push.
   */
  final StartWebView outer;

  ExitActionListener( StartWebView outer) {
    this.outer=outer;
  }
  
  @Override
  public void onLeftButtonClick() {
    outer.finish();

    // Opened from a push, there may be no activity below this one, so the main screen is started
    // explicitly.
    if (outer.fromPush) {
      Intent i = new Intent(outer, MainActivity.class);
      outer.startActivity(i);
    }
  }

  @Override
  public void onRightButtonClick() {
    // We don't need that.
  }

  @Override
  public void onTitleClick() {
    // We don't need that.
  }
  
}
