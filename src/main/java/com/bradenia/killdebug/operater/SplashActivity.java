/*
 * Launch screen that shows a full-screen image built in code. After 500 ms it opens the task
 * screen if a token is stored, or the login screen otherwise.
 */
package com.bradenia.killdebug.operater;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.util.PrefsUtil;
import com.bradenia.killdebug.baselib.util.StorageFiles;

public class SplashActivity extends BaseActivityPre {

  Handler handler = new Handler();

  @Override
  protected int getLayoutId() {
    // No layout resource is used, because createContentView builds the view hierarchy.
    return 0;
  }

  @Override
  protected View createContentView() {
    FrameLayout rootView = new FrameLayout(this);
    Bitmap ivBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_splash);
    ImageView rootImage = new ImageView(this);
    rootImage.setImageBitmap(ivBitmap);
    // FIT_XY stretches the image to fill the screen whatever its aspect ratio.
    rootImage.setScaleType(ImageView.ScaleType.FIT_XY);
    rootView.addView(rootImage, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    rootView.setFitsSystemWindows(false);
    return rootView;
  }

  @Override
  protected void initBeforeView() {
    setFullScreen(true);
  }

  @Override
  protected void initViews() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        openNextScreen();
      }
    }, 500);
  }

  private void openNextScreen() {
    // An empty token, the default when none is stored, sends the user to login. Otherwise the
    // stored account and token are copied into the static fields of StorageFiles, which
    // SearchVideoActivity reads for its history owner, before MineTaskActivity opens.
    String token = (String) PrefsUtil.getValue(app, StorageFiles.tokenKey, "");
    String userId = (String) PrefsUtil.getValue(app, "account", "");
    Intent intent = new Intent(activity, LoginActivity.class);
    if (!TextUtils.isEmpty(token)) {
      StorageFiles.savedUserId = userId;
      StorageFiles.savedToken = token;

      intent = new Intent(activity, MineTaskActivity.class);
    }


    startActivity(intent);
    // finish removes the splash screen from the back stack, so Back does not return to it.
    finish();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the pending delayed runnable, so openNextScreen does not start a screen after the
    // splash screen is gone.
    handler.removeCallbacksAndMessages(null);
  }
}
