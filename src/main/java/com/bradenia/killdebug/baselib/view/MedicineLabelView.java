/*
 * Shows a removable drug label: a text part and a delete icon are inflated from a layout and added
 * as the only child. Tapping the text reports labelPosition to the click listener, and tapping the
 * icon reports it to the delete listener. Both listeners are read when the tap happens, so they
 * can be set at any time after construction.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.DrugPopBean;

public class MedicineLabelView extends RelativeLayout {
  private DrugPopBean drugPop;
  /**
   * Passed to both listeners; its value is read at tap time.
   */
  private int labelPosition;
  private Context context;
  private OnClickLabelListener clickListener;
  private OnDeleteLabelListener deleteListener;

  public void setOnClickLabelListener(OnClickLabelListener listener) {
    this.clickListener = listener;
  }

  public void setOnDeleteLabelListener(OnDeleteLabelListener listener) {
    this.deleteListener = listener;
  }

  public MedicineLabelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public MedicineLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  private void initView() {
    // With a null root, the inflated view's own layout params are not applied; addView then uses
    // RelativeLayout's default params.
    View view = LayoutInflater.from(context).inflate(R.layout.view_of_medicine_label, null);
    TextView tvMedicineLabelText = (TextView) view.findViewById(R.id.tv_medicine_label_text);
    // This runs during construction, so the text is set only if drugPop already holds a value.
    if (drugPop != null) {
      tvMedicineLabelText.setText(drugPop.getName());
    }
    tvMedicineLabelText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap with no listener set does nothing.
        if (clickListener != null) {
          clickListener.onLabelClicked(labelPosition);
        }
      }
    });
    ImageView ivMedicineLabelDelete = (ImageView) view.findViewById(R.id.iv_medicine_label_delete);
    ivMedicineLabelDelete.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (deleteListener != null) {
          deleteListener.onLabelDeleted(labelPosition);
        }
      }
    });
    addView(view);
  }

  public interface OnClickLabelListener {
    void onLabelClicked(int position);
  }

  public interface OnDeleteLabelListener {
    void onLabelDeleted(int position);
  }
}
