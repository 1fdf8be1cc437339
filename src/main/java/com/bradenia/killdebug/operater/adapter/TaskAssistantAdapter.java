package com.bradenia.killdebug.operater.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.util.TimeFormatter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Rows of the task assistant: the message row of the overview (item_message) with the task
 * assistant icon, the title, the content and its time, and the unread count when there is one.
 */
public class TaskAssistantAdapter extends CommonAdapter<MessageBean> {

    public TaskAssistantAdapter(Context context, List<MessageBean> datas) {
        super(context, R.layout.item_message, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MessageBean messageBean, int position) {
        holder.setText(R.id.tv_title, messageBean.getTitle());
        if (TextUtils.isEmpty(messageBean.getContent())) {
            holder.setText(R.id.tv_content, "暂无消息");
            holder.setText(R.id.tv_time, "");
        } else {
            holder.setText(R.id.tv_content, messageBean.getContent());
            // the server sends seconds
            holder.setText(R.id.tv_time, TimeFormatter.formatMillisText(messageBean.getTime() + "000"));
        }
        holder.setImageResource(R.id.iv, messageBean.isFromTaskAssistant()
                ? R.drawable.ic_announcement_manger : R.drawable.ic_announcement);
        String unread = messageBean.getUnreadCount();
        if (!TextUtils.isEmpty(unread) && !unread.equals("0")) {
            holder.setVisible(R.id.tv_unread_count, true);
            holder.setText(R.id.tv_unread_count, unread);
        } else {
            holder.setVisible(R.id.tv_unread_count, false);
        }
    }
}
