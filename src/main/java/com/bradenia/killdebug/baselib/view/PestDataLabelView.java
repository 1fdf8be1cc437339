/*
 * Wraps one inflated label layout holding a name text and a delete icon, and forwards taps on them
 * to listeners together with this label's position. Both listeners are looked up at tap time, so
 * they can be set after construction.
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
import com.bradenia.killdebug.baselib.bean.PestDataBean;

public class PestDataLabelView extends RelativeLayout {
  private PestDataBean labelData;
  private int position;
  private Context context;

  /**
   * Receives this label's position when the name text is tapped.
   */
  public interface OnClickLabelListener {
    void onClick2(int position);
  }

  /**
   * Receives the entry's id and this label's position when the delete icon is tapped.
   */
  public interface OnDeleteLabelListener {
    void onDelete(long id, int position);
  }

  private OnClickLabelListener clickListener;

  public void setOnClickLabelListener(OnClickLabelListener clickListener) {
    this.clickListener = clickListener;
  }

  private OnDeleteLabelListener deleteListener;

  public void setOnDeleteLabelListener(OnDeleteLabelListener deleteListener) {
    this.deleteListener = deleteListener;
  }

  public PestDataLabelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public PestDataLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  /**
   * 标签资源文件初始化
   */
  private void initView() {
    // Inflated with no parent and then added as this layout's only child. The name is filled in
    // only if labelData is non-null when this runs.
    View inflate = LayoutInflater.from(context).inflate(R.layout.view_of_medicine_label, null);
    TextView tvName = (TextView) inflate.findViewById(R.id.tv_medicine_label_text);
    if (labelData != null) {
      tvName.setText(labelData.getName());
    }
    tvName.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onClick2(position);
        }
      }
    });
    ImageView iv = (ImageView) inflate.findViewById(R.id.iv_medicine_label_delete);
    iv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (deleteListener != null) {
          // The id is read from labelData at tap time, not when the listener is attached.
          deleteListener.onDelete(labelData.getId(), position);
        }
      }
    });
    addView(inflate);
  }
}
