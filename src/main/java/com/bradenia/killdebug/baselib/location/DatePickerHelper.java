/*
 * Shows two date-only pickers, one for a start date and one for an end date, built inside the
 * activity's content view on first use and reused afterwards. Both share one style and one custom
 * header layout. Confirming a date hands it to the builder's time listener, which checks it
 * against the opposite bound, stores it, writes the formatted date into the caller's TextView and
 * reports through OnDateSelectedListener. startTime and endTime are shared by the two pickers, so
 * each must be set, by setStartTime/setEndTime or an earlier confirm, before the opposite picker's
 * date is confirmed.
 */
package com.bradenia.killdebug.baselib.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.util.DateUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class DatePickerHelper extends BaseActivityHolder {

    /**
     * Created on the first show call for each side and kept; null until then, so the button
     * handlers only work after build() has assigned them.
     */
    TimePickerView startPicker;
    TimePickerView endPicker;

    /**
     * Bounds used for cross-checking: the start picker compares against endTime and the end picker
     * against startTime.
     */
    Date startTime;
    Date endTime;
    /**
     * May be null; every callback checks it before calling.
     */
    OnDateSelectedListener listener;
    ViewGroup contentView;

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public interface OnDateSelectedListener {
        /**
         * success is false on cancel and true on an accepted date; isStartTime tells which of the
         * two pickers produced the result.
         */
        void onPickerResult(boolean success, boolean isStartTime);
    }

    public DatePickerHelper(BaseActivityPre activityPre, OnDateSelectedListener listener) {
        super(activityPre);
        this.listener = listener;
        // The activity's content frame, later passed to setDecorView so the pickers attach there
        // instead of opening as dialogs.
        contentView = (ViewGroup) activityPre.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Shared look for both pickers: the type array enables only the first three of six columns
     * (year, month, day), with a label per column, grey outer text, and orange centre text and
     * divider.
     */
    private TimePickerBuilder styleTimeBuilder(TimePickerBuilder builder) {
        return builder.setContentTextSize(14)
                .setTextColorOut(activityRef.get().getColorCompat(R.color.color_848484))
                .setTextColorCenter(activityRef.get().getColorCompat(R.color.color_f89f03))
                .setLineSpacingMultiplier(2.0F)
                .setDividerColor(activityRef.get().getColorCompat(R.color.color_f89f03))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0F)
                .isCenterLabel(false)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .setDecorView(contentView);
    }

    /**
     * Inflates the custom header and wires its buttons to startPicker; the listeners run only on
     * click, after build() has assigned startPicker.
     */
    private TimePickerBuilder buildStartTimePicker(TimePickerBuilder builder, final String title) {
        return styleTimeBuilder(builder)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        final TextView ivSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvTitle.setText(title);
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the picker and reports failure for the start side;
                                // the stored startTime keeps its previous value.
                                startPicker.dismiss();
                                if (listener != null) {
                                    listener.onPickerResult(false, true);
                                }
                            }
                        });
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current date to the
                                // OnTimeSelectListener given to the builder, which decides whether
                                // to dismiss.
                                startPicker.returnData();
                            }
                        });
                    }
                });
    }

    /**
     * Same header as the start picker, but its buttons act on endPicker and report isStartTime as
     * false.
     */
    private TimePickerBuilder buildEndTimePicker(TimePickerBuilder builder, final String title) {
        return styleTimeBuilder(builder)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        final TextView ivSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvTitle.setText(title);
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endPicker.dismiss();
                                if (listener != null) {
                                    listener.onPickerResult(false, false);
                                }
                            }
                        });
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endPicker.returnData();
                            }
                        });
                    }
                });
    }

    /**
     * The picker, its listener and the captured timeView are created only on the first call; later
     * calls just show the cached picker, so a different timeView or defaultTime passed later is
     * ignored.
     */
    public void showStartTimePicker(final TextView timeView, Date defaultTime) {
        if (startPicker == null) {
            TimePickerBuilder builder = new TimePickerBuilder(activityRef.get(),
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // A start later than endTime is refused with a toast and the picker
                            // stays open for another choice; equal timestamps pass.
                            if (date.getTime() > endTime.getTime()) {
                                activityRef.get().showToast("开始时间不应该大于结束时间");
                                return;
                            }
                            startTime = date;
                            String text = DateUtil.formatDate(date);
                            timeView.setText(text);
                            startPicker.dismiss();
                            if (listener != null) {
                                listener.onPickerResult(true, true);
                            }
                        }
                    });
            builder = buildStartTimePicker(builder, "选择开始时间");
            startPicker = builder.build();

            // defaultTime only sets the initial wheel position, once, at build time.
            Calendar startTimeCal = Calendar.getInstance();
            startTimeCal.setTime(defaultTime);
            startPicker.setDate(startTimeCal);
        }
        startPicker.show();
    }

    /**
     * Mirror of showStartTimePicker for the end side; the same one-time build and caching apply.
     */
    public void showEndTimePicker(final TextView timeView, Date defaultTime) {
        if (endPicker == null) {
            TimePickerBuilder builder = new TimePickerBuilder(activityRef.get(),
                    new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // An end earlier than startTime is refused and the picker stays open;
                            // an equal timestamp is accepted.
                            if (date.getTime() < startTime.getTime()) {
                                activityRef.get().showToast("结束时间不应该小于开始时间");
                                return;
                            }
                            endTime = date;
                            String text = DateUtil.formatDate(date);
                            timeView.setText(text);
                            endPicker.dismiss();
                            if (listener != null) {
                                listener.onPickerResult(true, false);
                            }
                        }
                    });
            builder = buildEndTimePicker(builder, "选择结束时间");
            endPicker = builder.build();

            Calendar endTimeCal = Calendar.getInstance();
            endTimeCal.setTime(defaultTime);
            endPicker.setDate(endTimeCal);
        }
        endPicker.show();
    }

}
