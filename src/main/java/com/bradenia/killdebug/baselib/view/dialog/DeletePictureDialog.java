/*
 * Shows a custom confirmation dialog for deleting a picture and reports the confirmed item
 * position to a listener. The Builder collects the cancelable flag, position and listener, then
 * passes them to a new dialog through its setters. Both buttons close the dialog. Only the OK
 * button then calls the listener, passing back the position stored earlier, so the caller does not
 * have to remember which item the dialog was opened for.
 */
package com.bradenia.killdebug.baselib.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;

public class DeletePictureDialog extends AlertDialog {

    private Context context;
    private View view;
    private TextView cancelView;
    private TextView okView;
    private TextView titleView;
    private TextView addressView;
    /**
     * Index returned unchanged to the confirm listener; it stays 0 if setPosition is never called.
     */
    private int position;
    private OnConfirmListener confirmListener;

    /**
     * Delegates to the two-argument constructor with the app's dialog style, so each instance is
     * themed the same way.
     */
    protected DeletePictureDialog(@NonNull Context context) {
        this(context, R.style.MyAlertDialogStyle);
    }

    protected DeletePictureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent and handed to setView; setView has to run before the dialog is
        // shown for the custom layout to replace AlertDialog's default content.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.layout_delete_picture_dialog, null);
        setView(view);
        cancelView = view.findViewById(R.id.tv_cancel);
        okView = view.findViewById(R.id.tv_ok);
        titleView = view.findViewById(R.id.tv_title);
        addressView = view.findViewById(R.id.tv_address);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and then the listener is told the stored position; with
                // no listener set, OK only closes the dialog.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm(position);
                }
            }
        });

    }

    /**
     * Writes into the layout's own address view instead of AlertDialog's message area; null or
     * empty text returns early, so the text from the layout stays.
     */
    @Override
    public void setMessage(@Nullable CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        addressView.setText(message);
    }

    /**
     * Same rule as setMessage: the custom title view gets the text, and null or empty input leaves
     * the layout's title as it is.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Fields not set on the Builder keep Java defaults: not cancelable, position 0 and no
     * listener.
     */
    public static class Builder {
        private Context context;
        private boolean cancelable;
        private int position;
        private OnConfirmListener listener;
        private CharSequence title;
        private CharSequence message;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return Builder.this;
        }

        public Builder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return Builder.this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return Builder.this;
        }

        public DeletePictureDialog build() {
            DeletePictureDialog dialog = new DeletePictureDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setPosition(position);
            // The Builder has no setter for title or message, so both are still null at this point
            // and these two calls return without changing the layout text.
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setOnConfirmListener(listener);
            return dialog;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(int position);
    }
}
