package com.bradenia.killdebug.baselib.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds the start and end time pickers lazily and keeps the start no later than the end on
 * confirm.
 */
public class DatePickerHelper extends BaseActivityHolder {

    com.bigkoo.pickerview.f.c startPicker;
    com.bigkoo.pickerview.f.c endPicker;

    /**
     * Both must be set before a picker is confirmed, because each confirm compares against the
     * other and a null would throw.
     */
    Date startTime;
    Date endTime;
    OnDateSelectedListener listener;
    ViewGroup contentView;

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * success is false when the user cancels; isStartTime tells which picker reported.
     */
    public interface OnDateSelectedListener {
        void onPickerResult(boolean success, boolean isStartTime);
    }

    public DatePickerHelper(BaseActivityPre activityPre, OnDateSelectedListener listener) {
        super(activityPre);
        this.listener = listener;
        // Looked up once here and passed to both pickers through styleTimeBuilder.
        contentView = (ViewGroup) activityPre.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private com.bigkoo.pickerview.b.b_2 styleTimeBuilder(com.bigkoo.pickerview.b.b_2 builder) {
        // Shared style for both pickers. The six flags line up with the six unit labels, and only
        // year, month and day are true.
        return builder.a(14)
                .d(activityRef.get().getColorCompat(R.color.color_848484))
                .c(activityRef.get().getColorCompat(R.color.color_f89f03))
                .a(2.0F)
                .b(activityRef.get().getColorCompat(R.color.color_f89f03))
                .a("年", "月", "日", "时", "分", "秒")
                .a(2.0F)
                .b(false)
                .a(new boolean[]{true, true, true, false, false, false})
                .a(false)
                .a(contentView);
    }

    private com.bigkoo.pickerview.b.b_2 buildStartTimePicker(com.bigkoo.pickerview.b.b_2 builder, final String title) {
        return styleTimeBuilder(builder)
                .a(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.d.a_2() {
                    @Override
                    public void a(View v) {
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        final TextView ivSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvTitle.setText(title);
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports a cancel for the start picker; startTime keeps its old
                                // value.
                                startPicker.f();
                                if (listener != null) {
                                    listener.onPickerResult(false, true);
                                }
                            }
                        });
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startPicker.k();
                            }
                        });
                    }
                });
    }

    private com.bigkoo.pickerview.b.b_2 buildEndTimePicker(com.bigkoo.pickerview.b.b_2 builder, final String title) {
        return styleTimeBuilder(builder)
                .a(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.d.a_2() {
                    @Override
                    public void a(View v) {
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                        final TextView ivSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        tvTitle.setText(title);
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports a cancel for the end picker; endTime keeps its old
                                // value.
                                endPicker.f();
                                if (listener != null) {
                                    listener.onPickerResult(false, false);
                                }
                            }
                        });
                        ivSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endPicker.k();
                            }
                        });
                    }
                });
    }

    public void showStartTimePicker(final TextView timeView, Date defaultTime) {
        // Built only on the first call. timeView and defaultTime from later calls are ignored, and
        // confirming keeps writing into the first timeView.
        if (startPicker == null) {
            com.bigkoo.pickerview.b.b_2 builder = new com.bigkoo.pickerview.b.b_2(activityRef.get(),
                    new com.bigkoo.pickerview.d.g() {
                        @Override
                        public void a(Date date, View v) {
                            // A start after the end is rejected with a toast. startTime, the view
                            // and the listener are left untouched. Equal times pass.
                            if (date.getTime() > endTime.getTime()) {
                                activityRef.get().showToast("开始时间不应该大于结束时间");
                                return;
                            }
                            startTime = date;
                            String text = DateUtil.formatDate(date);
                            timeView.setText(text);
                            startPicker.f();
                            if (listener != null) {
                                listener.onPickerResult(true, true);
                            }
                        }
                    });
            builder = buildStartTimePicker(builder, "选择开始时间");
            startPicker = builder.a();

            Calendar startTimeCal = Calendar.getInstance();
            // defaultTime only seeds what is first shown; it does not set startTime.
            startTimeCal.setTime(defaultTime);
            startPicker.a(startTimeCal);
        }
        // Runs on every call and reuses the same picker.
        startPicker.d();
    }

    public void showEndTimePicker(final TextView timeView, Date defaultTime) {
        if (endPicker == null) {
            com.bigkoo.pickerview.b.b_2 builder = new com.bigkoo.pickerview.b.b_2(activityRef.get(),
                    new com.bigkoo.pickerview.d.g() {
                        @Override
                        public void a(Date date, View v) {
                            // Equal times pass; only an end earlier than the start is rejected.
                            if (date.getTime() < startTime.getTime()) {
                                activityRef.get().showToast("结束时间不应该小于开始时间");
                                return;
                            }
                            endTime = date;
                            String text = DateUtil.formatDate(date);
                            timeView.setText(text);
                            endPicker.f();
                            if (listener != null) {
                                listener.onPickerResult(true, false);
                            }
                        }
                    });
            builder = buildEndTimePicker(builder, "选择结束时间");
            endPicker = builder.a();

            Calendar endTimeCal = Calendar.getInstance();
            endTimeCal.setTime(defaultTime);
            endPicker.a(endTimeCal);
        }
        endPicker.d();
    }

}
