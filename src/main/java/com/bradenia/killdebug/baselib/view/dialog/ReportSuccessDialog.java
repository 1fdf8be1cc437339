/*
 * Shows the details of a submitted report (title, name, address, arrival and leave times) with a
 * tappable camera image and OK and cancel buttons. Tapping the image posts a take-photo event on
 * the default EventBus. The dialog registers itself on that bus when attached to its window and
 * unregisters when dismissed, so it receives UriWithTitle results only while shown, and loads the
 * delivered path into the image with Glide. The Builder stores every text and the OK listener, and
 * build passes them to setters that skip empty values, leaving the layout's defaults in place.
 */
package com.bradenia.killdebug.baselib.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.event.CheckInDialogTakePhotoEvent;
import com.bradenia.killdebug.baselib.event.UriWithTitle;
import com.bradenia.killdebug.baselib.util.ContextUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReportSuccessDialog extends AlertDialog {

    private Context context;
    private View view;

    private TextView titleView;
    private TextView nameView;
    private TextView addressView;
    private TextView arriveTimeView;
    private TextView leaveTimeView;
    private ImageView cameraView;
    private TextView cancelView;
    private TextView okView;
    /**
     * Log tag used by the event handler's debug output.
     */
    private String tag = ReportSuccessDialog.class.getSimpleName();
    /**
     * Called after the dialog closes when OK is tapped; it receives the OK view as its argument.
     */
    private View.OnClickListener okListener;
    /**
     * Glide options built once in initView and reused for every photo loaded into cameraView.
     */
    private RequestOptions requestOptions;

    protected ReportSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ReportSuccessDialog(@NonNull Context context) {
        this(context, R.style.MyAlertDialogStyle);
    }

    private String imagePath;
    /**
     * Weak reference to this dialog, used as the subscriber object for EventBus register and
     * unregister.
     */
    private WeakReference<ReportSuccessDialog> selfRef;

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent and passed to setView, which has to happen before the dialog is
        // first shown.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.layout_submit_report_success_dialog, null);
        setView(view);
        titleView = view.findViewById(R.id.tv_title);
        nameView = view.findViewById(R.id.tv_name);
        addressView = view.findViewById(R.id.tv_address);
        arriveTimeView = view.findViewById(R.id.tv_arrive_time);
        leaveTimeView = view.findViewById(R.id.tv_leave_time);
        cancelView = view.findViewById(R.id.tv_cancel);
        okView = view.findViewById(R.id.tv_ok);
        cameraView = view.findViewById(R.id.iv_camera);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the unregistering dismiss listener before the OK listener
                // runs; with no listener, OK just closes the dialog.
                dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        selfRef = new WeakReference<ReportSuccessDialog>(ReportSuccessDialog.this);
        requestOptions = new RequestOptions();
        // Shows one color while loading and another on failure, loads the image untransformed,
        // allows the memory cache and turns the disk cache off.
        requestOptions.placeholder(R.color.color_b2b2b2)
                .error(R.color.color_8a8a8a)
                .dontTransform()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .autoClone();
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog only subscribes to UriWithTitle events, so it updates the image only
                // when one is posted while it is registered.
                EventBus.getDefault().post(new CheckInDialogTakePhotoEvent());
            }
        });
        // A Dialog keeps a single dismiss listener, so if a caller sets its own it replaces this
        // cleanup and the dialog stays registered on the bus. Clearing context here also means the
        // photo handler would fail if it ran after dismiss; unregistering first keeps that from
        // happening.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    if (selfRef != null && selfRef.get() != null) {
                        EventBus.getDefault().unregister(selfRef.get());
                    }
                    ReportSuccessDialog.this.context = null;
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Registration happens on each attach, so a dialog that is dismissed and shown again
     * subscribes again. Any exception thrown by registration is absorbed by the empty catch.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (selfRef != null && selfRef.get() != null) {
                EventBus.getDefault().register(selfRef.get());
            }
        } catch (Exception e) {

        }
    }

    /**
     * With the default thread mode, this runs on whichever thread posted the event. The event's
     * title field carries the image path, which is kept in imagePath and loaded into cameraView
     * through the activity resolved from context.
     */
    @Subscribe
    public void onCheckInDialogTakePhotoResultEvent(UriWithTitle event) {
        Log.d(tag, "event.getImgPath()====" + event.getTitle());
        imagePath = event.getTitle();
        Glide.with(ContextUtils.getActivity(context)).load(event.getTitle()).apply(requestOptions).into(cameraView);
    }

    /**
     * Text setters ignore null or empty input and skip a view the layout did not provide, so unset
     * Builder values leave the layout's defaults.
     */
    public void setTitleText(@Nullable CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setNameText(@Nullable CharSequence name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (nameView != null) {
            nameView.setText(name);
        }
    }

    public void setAddressText(@Nullable CharSequence address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (addressView != null) {
            addressView.setText(address);
        }
    }

    public void setArriveTimeText(@Nullable CharSequence arriveTime) {
        if (TextUtils.isEmpty(arriveTime)) {
            return;
        }
        if (arriveTimeView != null) {
            // A fixed label is placed before the supplied arrival time; leave time below works the
            // same way with its own label.
            arriveTimeView.setText("服务时间:" + arriveTime);
        }
    }

    public void setLeaveTimeText(@Nullable CharSequence leaveTime) {
        if (TextUtils.isEmpty(leaveTime)) {
            return;
        }
        if (leaveTimeView != null) {
            leaveTimeView.setText("离开时间:" + leaveTime);
        }
    }

    public void setCancelText(@Nullable CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (cancelView != null) {
            cancelView.setText(text);
        }
    }

    public void setOkText(@Nullable CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (okView != null) {
            okView.setText(text);
        }
    }

    public void setOnOkClickListener(View.OnClickListener okClickListener) {
        this.okListener = okClickListener;
    }

    /**
     * Every field starts out null or false. The dialog setters ignore null text, so only values
     * set here change the layout.
     */
    public static class Builder {

        private Context context;
        private CharSequence title;
        private CharSequence name;
        private CharSequence address;
        private CharSequence arriveTime;
        private CharSequence leaveTime;
        private CharSequence cancelText;
        private CharSequence okText;
        private boolean cancelable;
        private View.OnClickListener okListener;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(@Nullable CharSequence title) {
            this.title = title;
            return Builder.this;
        }

        public Builder setName(@Nullable CharSequence name) {
            this.name = name;
            return Builder.this;
        }

        public Builder setAddress(@Nullable CharSequence address) {
            this.address = address;
            return Builder.this;
        }

        public Builder setArriveTime(@Nullable CharSequence arriveTime) {
            this.arriveTime = arriveTime;
            return Builder.this;
        }

        public Builder setLeaveTime(@Nullable CharSequence leaveTime) {
            this.leaveTime = leaveTime;
            return Builder.this;
        }

        public Builder setCancelText(@Nullable CharSequence cancelText) {
            this.cancelText = cancelText;
            return Builder.this;
        }


        public Builder setOkText(@Nullable CharSequence okText) {
            this.okText = okText;
            return Builder.this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return Builder.this;
        }

        public Builder setOnOkClickListener(View.OnClickListener okListener) {
            this.okListener = okListener;
            return Builder.this;
        }

        public ReportSuccessDialog build() {
            // Construction inflates the layout before any setter runs, so the view fields are
            // ready when build applies the stored values.
            ReportSuccessDialog dialog = new ReportSuccessDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setTitleText(title);
            dialog.setNameText(name);
            dialog.setAddressText(address);
            dialog.setArriveTimeText(arriveTime);
            dialog.setLeaveTimeText(leaveTime);
            dialog.setCancelText(cancelText);
            dialog.setOkText(okText);
            dialog.setOnOkClickListener(okListener);
            return dialog;
        }
    }
}
