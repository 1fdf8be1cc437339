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
import android.widget.EditText;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.util.ContextUtils;
import com.bradenia.killdebug.baselib.util.ToastUtil;

/**
 * Input dialog whose OK button requires non-blank text. The trimmed text goes to InputListener,
 * and the dialog is resized to 80% of the screen width on every show.
 */
public class EditDialog extends AlertDialog {
  protected EditDialog(@NonNull Context context) {
    this(context, R.style.SureDialogStyle);
  }

  protected EditDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    init(context);
  }

  private int getScreenWidth() {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  private View view;
  private Context context;
  private TextView titleView;
  private View divider;
  private EditText inputView;
  private TextView cancelView;
  private TextView okView;
  private InputListener confirmListener;
  private CancelListener cancelListener;

  private void init(Context context) {
    this.context = context;
    view = LayoutInflater.from(context).inflate(R.layout.dialog_of_custom_with_edit, null);
    setView(view);
    titleView = view.findViewById(R.id.tv_custom_reminder_title);
    divider = view.findViewById(R.id.divider);
    // The EditText is found under the content id used by the reminder layout.
    inputView = view.findViewById(R.id.tv_custom_reminder_content);
    cancelView = view.findViewById(R.id.tv_custom_reminder_cancel);
    okView = view.findViewById(R.id.tv_custom_reminder_ok);
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel closes without looking at the input.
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
        // The text is trimmed, so whitespace-only input counts as empty. It keeps the dialog open
        // and shows a toast.
        String content = inputView.getText().toString().trim();
        if (content.isEmpty()) {
          ToastUtil.showToast(ContextUtils.getApplication(EditDialog.this.context), "请输入驳回原因");
          return;
        }
        // The dialog is dismissed only after validation passes, and before the listener runs.
        dismiss();
        if (confirmListener != null) {
          confirmListener.onConfirm(content);
        }
      }
    }
    );
  }

  @Override
  public void show() {
    // The width is applied after super.show(), at 80% of the screen width. For example, a 1080px
    // screen gives 864px.
    super.show();
    setDialogWidth();
  }

  private void setDialogWidth() {
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = (int) (getScreenWidth() * 0.8f);
    window.setAttributes(lp);
  }

  public void setTitleVisible(boolean pVisible) {
    if (titleView != null) {
      titleView.setVisibility(pVisible ? View.VISIBLE : View.GONE);
    }
    if (divider != null) {
      divider.setVisibility(pVisible ? View.VISIBLE : View.GONE);
    }
  }

  public void setTitle(String title) {
    if (titleView != null && !TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
  }

  /**
   * Empty text leaves the current input untouched, so this cannot clear the field.
   */
  public void setInputText(String content) {
    if (inputView != null && !TextUtils.isEmpty(content)) {
      inputView.setText(content);
    }
  }

  public void setInputHint(String hint) {
    if (inputView != null && !TextUtils.isEmpty(hint)) {
      inputView.setHint(hint);
    }
  }

  public void setOkText(String okText) {
    if (okView != null && !TextUtils.isEmpty(okText)) {
      okView.setText(okText);
    }
  }

  public void setOkTextColor(int color) {
    // -1 means "keep the layout color", so opaque white (also -1) cannot be set here.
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

  public void setConfirmListener(InputListener listener) {
    this.confirmListener = listener;
  }

  public void setCancelListener(CancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  public interface InputListener {
    void onConfirm(String content);
  }

  public interface CancelListener {
    void onCancel();
  }

  public static class Builder {
    private Context context;
    private String title;
    private String hint;
    private String inputText;
    private String okText;
    private String cancelText;
    private int okTextColor = -1;
    private int cancelTextColor = -1;
    /**
     * create() passes this as it stands, false by default, which hides the title and divider.
     */
    private boolean titleVisible;
    private boolean cancelable;
    private InputListener confirmListener;
    private CancelListener cancelListener;

    public Builder(@NonNull Context context) {
      this.context = context;
    }

    public Builder title(String title) {
      this.title = title;
      this.titleVisible = !TextUtils.isEmpty(title);
      return this;
    }

    public Builder hint(String hint) {
      this.hint = hint;
      return this;
    }

    public Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder confirmListener(InputListener confirmListener) {
      this.confirmListener = confirmListener;
      return this;
    }

    /**
     * Builds without showing. The hint and the text are applied only when non-empty.
     */
    public EditDialog create() {
      EditDialog dialog = new EditDialog(context);
      dialog.setTitle(title);
      dialog.setInputHint(hint);
      dialog.setInputText(inputText);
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
