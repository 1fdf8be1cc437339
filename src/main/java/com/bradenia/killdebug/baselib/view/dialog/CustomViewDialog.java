/*
 * Builds and immediately shows an AlertDialog around a layout the caller supplies, writing the
 * message into that layout's md_content TextView when it exists.
 */
package com.bradenia.killdebug.baselib.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;

public class CustomViewDialog {

  public static class Builder {
    private TextView contentView;
    private Context context;
    private View view;
    private AlertDialog.Builder dialog;
    private CharSequence message;
    private boolean cancelable;

    public Builder(@NonNull Context context) {
      this.context = context;
    }

    /**
     * Must be called before create. Otherwise view stays null and the dialog gets no custom
     * content.
     */
    public Builder setLayout(int id) {
      view = LayoutInflater.from(context).inflate(id, null);
      contentView = view.findViewById(R.id.md_content);
      return this;
    }

    public Builder setMessage(@Nullable CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      // Defaults to false when never called.
      this.cancelable = cancelable;
      return this;
    }

    public AlertDialog create() {
      dialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
      dialog.setView(view);
      if (contentView != null) {
        // A null message gives the TextView empty text.
        contentView.setText(message);
      }
      dialog.setCancelable(cancelable);
      // show() creates and displays the dialog in one call, so the returned dialog is already
      // visible.
      return dialog.show();
    }
  }
}
