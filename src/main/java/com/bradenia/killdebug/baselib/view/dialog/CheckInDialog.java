/*
 * A check-in dialog that shows a title, an address, an arrival time and a photo slot, with cancel
 * and confirm buttons. Tapping the photo posts a request event to the default EventBus. Attaching
 * the window registers this dialog on the bus, so the @Subscribe handler can later receive a
 * UriWithTitle, store its uri and title, and load the uri into the photo slot with Glide. Confirm
 * goes ahead only if UriUtils accepts the stored uri. Every dismiss clears the held context and
 * unregisters the dialog. The Builder copies its values through setters that ignore empty text.
 */
package com.bradenia.killdebug.baselib.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.UriUtils;
import com.bradenia.killdebug.baselib.event.CheckInDialogTakePhotoEvent;
import com.bradenia.killdebug.baselib.event.UriWithTitle;
import com.bradenia.killdebug.baselib.util.ContextUtils;
import com.bradenia.killdebug.baselib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Check-in dialog with a camera image. It passes itself to the event bus when shown and passes
 * itself again when dismissed. The photo arrives through onCheckInDialogTakePhotoResultEvent.
 */
public class CheckInDialog extends AlertDialog {

  /**
   * Uses MyAlertDialogStyle when no theme is given.
   */
  protected CheckInDialog(@NonNull Context context) {
    this(context, R.style.MyAlertDialogStyle);
  }

  protected CheckInDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    // init runs during construction, so every view field is set before the Builder calls the text
    // setters.
    init(context);
  }

  private View view;
  private TextView titleView;
  private TextView addressView;
  private TextView arriveTimeView;
  private TextView cancelView;
  private TextView okView;
  private ImageView cameraView;
  private View.OnClickListener confirmListener;
  private Context context;

  private String tag = CheckInDialog.class.getSimpleName();
  private CheckInDialog dialog;

  private void init(Context context) {
    this.context = context;
    view = LayoutInflater.from(context).inflate(R.layout.layout_check_in_dialog, null);
    setView(view);
    titleView = view.findViewById(R.id.tv_title);
    addressView = view.findViewById(R.id.tv_address);
    arriveTimeView = view.findViewById(R.id.tv_arrive_time);
    cancelView = view.findViewById(R.id.tv_cancel);
    okView = view.findViewById(R.id.tv_ok);
    cameraView = view.findViewById(R.id.iv_camera);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    okView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // imageUri is set only by the photo result handler. Until UriUtils.canOpenUri accepts it,
        // a toast is shown and the dialog stays open.
        if (!UriUtils.canOpenUri(CheckInDialog.this.context, imageUri)) {
          ToastUtil.showToast(ContextUtils.getApplication(CheckInDialog.this.context),
                  "请重新现场拍照照片");
          return;
        }
        dismiss();
        if (confirmListener != null) {
          // The confirm listener receives the tapped ok view as its argument.
          confirmListener.onClick(view);
        }
      }
    }
    );
    // Self-reference handed to the event bus when the window is attached.
    dialog = this;
    // Sets a gray placeholder and error color, no transformation and no disk cache, so each uri is
    // decoded afresh unless it is found in the memory cache.
    requestOptions = new com.bumptech.glide.request.RequestOptions();
    requestOptions = requestOptions.placeholder(R.color.color_b2b2b2)
            .error(R.color.color_8a8a8a)
            .dontTransform()
            .skipMemoryCache(false)
            .autoClone()
            .diskCacheStrategy(DiskCacheStrategy.NONE);
    cameraView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only announces the request; the photo comes back later through
        // onCheckInDialogTakePhotoResultEvent.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CheckInDialogTakePhotoEvent());
      }
    });
    setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        try {
          // Runs on every dismiss, including cancel and back. Any exception from unregistering is
          // ignored.
          CheckInDialog.this.context = null;
          // The object passed here is this dialog, the same one handed to the event bus when shown.
          org.greenrobot.eventbus.EventBus.getDefault().unregister(dialogInterface);
        } catch (Exception e) {
        }
      }
    });
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Exceptions from the event bus call are swallowed so showing always completes.
    try {
      // dialog is this same instance. EventBus rejects a second registration of a still-registered
      // subscriber, and the catch absorbs that rejection.
      org.greenrobot.eventbus.EventBus.getDefault().register(dialog);
    } catch (Exception e) {

    }
  }

  private Uri imageUri;
  private String imagePath;
  private com.bumptech.glide.request.RequestOptions requestOptions;

  /**
   * Uses the default POSTING thread mode, so the handler runs on whichever thread posted the
   * UriWithTitle.
   */
  @Subscribe
  public void onCheckInDialogTakePhotoResultEvent(UriWithTitle event) {
    // The event's title is what is logged and kept as the image path.
    Log.d(tag, "event.getImgPath()====" + event.getTitle()
    );
    imageUri = event.getUri();
    imagePath = event.getTitle();
    // Glide is bound to the Activity behind the context passed to the constructor.
    Activity activity = ContextUtils.getActivity(this.context);
    Glide
            .with(activity)
            .load(event.getUri())
            .apply(requestOptions)
            .into(cameraView);
  }

  /**
   * Overrides AlertDialog's message to write into the layout's title view. Empty or null text is
   * ignored, so the layout's default text stays.
   */
  @Override
  public void setMessage(@Nullable CharSequence message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    if (titleView != null) {
      titleView.setText(message);
    }
  }

  /**
   * Like the other text setters below, empty or null input leaves the layout's existing text in
   * place.
   */
  public void setAddress(@Nullable CharSequence address) {
    if (TextUtils.isEmpty(address)) {
      return;
    }
    if (addressView != null) {
      addressView.setText(address);
    }
  }

  public void setArriveTime(@Nullable CharSequence arriveTime) {
    if (TextUtils.isEmpty(arriveTime)) {
      return;
    }
    if (arriveTimeView != null) {
      arriveTimeView.setText(arriveTime);
    }
  }


  public void setCancelText(@Nullable CharSequence cancelText) {
    if (TextUtils.isEmpty(cancelText)) {
      return;
    }
    if (cancelView != null) {
      cancelView.setText(cancelText);
    }
  }

  public void setOkText(@Nullable CharSequence okText) {
    if (TextUtils.isEmpty(okText)) {
      return;
    }
    if (okView != null) {
      okView.setText(okText);
    }
  }

  public void setConfirmListener(View.OnClickListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  /**
   * Fields left unset stay null, so their setters do nothing. cancelable defaults to false.
   */
  public static class Builder {
    private Context context;
    private boolean cancelable;
    private CharSequence message;
    private CharSequence address;
    private CharSequence arriveTime;
    private CharSequence cancelText;
    private CharSequence okText;
    private View.OnClickListener listener;

    public Builder(@NonNull Context context) {
      this.context = context;
    }

    public Builder message(@Nullable CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder address(@Nullable CharSequence address) {
      this.address = address;
      return this;
    }

    public Builder arriveTime(@Nullable CharSequence arriveTime) {
      this.arriveTime = arriveTime;
      return this;
    }

    public Builder cancelText(@Nullable CharSequence cancelText) {
      this.cancelText = cancelText;
      return this;
    }

    public Builder okText(@Nullable CharSequence okText) {
      this.okText = okText;
      return this;
    }

    public Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder listener(View.OnClickListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Returns the dialog without showing it. The caller's show() attaches the window, and that
     * attachment registers the dialog on the bus.
     */
    public CheckInDialog create() {
      CheckInDialog dialog = new CheckInDialog(context);
      dialog.setCancelable(cancelable);
      dialog.setMessage(message);
      dialog.setCancelText(cancelText);
      dialog.setOkText(okText);
      dialog.setAddress(address);
      dialog.setArriveTime(arriveTime);
      dialog.setConfirmListener(listener);
      return dialog;
    }
  }

}
