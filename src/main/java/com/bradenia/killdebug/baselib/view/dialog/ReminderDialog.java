/*
 * A reminder dialog with an optional title and divider, a content text, and cancel and ok buttons,
 * built from dialog_of_custom_reminder under SureDialogStyle. Each button dismisses first, then
 * calls its listener if one is set. show is overridden to resize the window to 80% of the screen
 * width once it is visible. The setters ignore empty text and the color -1, which leaves the
 * layout's defaults in place. The Builder passes every field to them through create.
 */
package com.bradenia.killdebug.baselib.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;

public class ReminderDialog extends AlertDialog {
  protected ReminderDialog(@NonNull Context context) {
    this(context, R.style.SureDialogStyle);
  }

  protected ReminderDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    init(context);
  }

  /**
   * Reads the context stored by init, so this works only after construction.
   */
  private int getScreenWidth() {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  private View view;
  private Context context;
  private TextView titleView;
  private View divider;
  private TextView contentView;
  private TextView cancelView;
  private TextView okView;
  private ConfirmListener confirmListener;
  private CancelListener cancelListener;

  private void init(Context context) {
    this.context = context;
    view = LayoutInflater.from(context).inflate(R.layout.dialog_of_custom_reminder, null);
    setView(view);
    titleView = view.findViewById(R.id.tv_custom_reminder_title);
    divider = view.findViewById(R.id.divider);
    contentView = view.findViewById(R.id.tv_custom_reminder_content);
    cancelView = view.findViewById(R.id.tv_custom_reminder_cancel);
    okView = view.findViewById(R.id.tv_custom_reminder_ok);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (cancelListener != null) {
          cancelListener.onCancel();
        }
      }
    }
    );
    okView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (confirmListener != null) {
          confirmListener.onConfirm();
        }
      }
    }
    );
  }

  @Override
  public void show() {
    // The window exists and has been laid out only after super.show(), so the width is applied
    // afterward.
    super.show();
    setDialogWidth();
  }

  private void setDialogWidth() {
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // For example, a 1080-pixel-wide screen gives 864 pixels.
    lp.width = (int) (getScreenWidth() * 0.8f);
    window.setAttributes(lp);
  }

  public void setTitleVisible(boolean pVisible) {
    if (titleView != null) {
      // The title and its divider are hidden or shown together.
      titleView.setVisibility(pVisible ? View.VISIBLE : View.GONE);
    }
    if (divider != null) {
      divider.setVisibility(pVisible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Overloads Dialog.setTitle(CharSequence) rather than overriding it. A String argument selects
   * this version, which writes into the layout's title view and ignores empty text.
   */
  public void setTitle(String title) {
    if (titleView != null && !TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
  }

  public void setContent(String content) {
    if (contentView != null && !TextUtils.isEmpty(content)) {
      contentView.setText(content);
    }
  }

  public void setOkText(String okText) {
    if (okView != null && !TextUtils.isEmpty(okText)) {
      okView.setText(okText);
    }
  }

  public void setOkTextColor(int color) {
    // -1 marks an unset color. Because it equals the ARGB int of opaque white (0xFFFFFFFF), that
    // color is ignored as well.
    if (okView != null && color != -1) {
      okView.setTextColor(color);
    }
  }

  public void setCancelText(String cancelText) {
    if (cancelView != null && !TextUtils.isEmpty(cancelText)) {
      cancelView.setText(cancelText);
    }
  }

  public void setCancelTextColor(int color) {
    if (cancelView != null && color != -1) {
      cancelView.setTextColor(color);
    }
  }

  public void setConfirmListener(ConfirmListener listener) {
    this.confirmListener = listener;
  }

  public void setCancelListener(CancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public interface ConfirmListener {
    void onConfirm();
  }

  public interface CancelListener {
    void onCancel();
  }

  public static class Builder {
    private Context context;
    private String title;
    private String content;
    private String okText;
    private String cancelText;
    /**
     * -1 means "keep the layout's color", matching the checks in setOkTextColor and
     * setCancelTextColor.
     */
    private int okTextColor = -1;
    private int cancelTextColor = -1;
    private boolean titleVisible;
    private boolean cancelable;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public Builder(@NonNull Context context) {
      this.context = context;
    }

    public Builder title(String title) {
      this.title = title;
      // The title's visibility follows its text. An empty title hides the title and the divider,
      // and if title is never called, titleVisible stays false.
      this.titleVisible = !TextUtils.isEmpty(title);
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder confirmListener(ConfirmListener confirmListener) {
      this.confirmListener = confirmListener;
      return this;
    }

    /**
     * Returns the dialog without showing it. The width is adjusted when the caller invokes show().
     */
    public ReminderDialog create() {
      ReminderDialog dialog = new ReminderDialog(context);
      dialog.setTitle(title);
      dialog.setContent(content);
      dialog.setCancelable(cancelable);
      dialog.setTitleVisible(titleVisible);
      dialog.setOkText(okText);
      dialog.setOkTextColor(okTextColor);
      dialog.setCancelText(cancelText);
      dialog.setCancelTextColor(cancelTextColor);
      dialog.setConfirmListener(confirmListener);
      dialog.setCancelListener(cancelListener);
      return dialog;
    }
  }

}
