/*
 * A dialog that lists customers in a RecyclerView, with a clear icon and an increase button. The
 * Builder collects Customer entries, creates the dialog, fills the list, shows it, then widens the
 * window to 95% of the screen width. Clear and increase both dismiss, then call the TaskListener
 * if one is set. A row tap passes that customer's name and id to onSelect, and dismisses only when
 * a listener is set.
 */
package com.bradenia.killdebug.baselib.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerTaskDialog extends AlertDialog {

  private View view;
  private RecyclerView recyclerView;
  private ImageView clearView;
  private TextView increaseButton;
  private List<Customer> customers;
  private com.zhy.adapter.recyclerview.CommonAdapter<Customer> adapter;
  private TaskListener listener;

  public void setTaskListener(TaskListener listener) {
    this.listener = listener;
  }

  /**
   * init runs here, so the RecyclerView already has a layout manager before setCustomers attaches
   * an adapter.
   */
  protected CustomerTaskDialog(@NonNull Context context, @StyleRes int themeResId) {
    super(context, themeResId);
    init(context);
  }

  private void init(Context context) {
    view = LayoutInflater.from(context)
            .inflate(R.layout.layout_choose_customer_task_dialog, null);
    setView(view);
    recyclerView = view.findViewById(R.id.rv);
    clearView = view.findViewById(R.id.iv_clear);
    increaseButton = view.findViewById(R.id.btn_increase);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    clearView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
        if (null != listener) {
          listener.onClear();
        }
      }
    }
    );
    increaseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
        if (null != listener) {
          listener.onIncrease();
        }
      }
    }
    );
  }

  /**
   * A null list is stored and then returns early, leaving any earlier adapter attached.
   */
  public void setCustomers(List<Customer> customers) {
    this.customers = customers;
    if (customers == null) {
      return;
    }
    adapter = new com.zhy.adapter.recyclerview.CommonAdapter<Customer>(getContext(),
            R.layout.item_choose_customer_task,
            customers) {
      @Override
      protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Customer customer, int position) {
        // Each row's tv_name shows the customer's id.
        holder.setText(R.id.tv_name, customer.getId());
      }
    }
    ;
    adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (null != listener) {
          // position indexes the list given to this call, so tapping the third row sends the third
          // customer's name and id.
          listener.onSelect(customers.get(position).getName(), customers.get(position).getId());
          dismiss();
        }
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
      }
    }
    );
    recyclerView.setAdapter(adapter);
  }

  public static class Builder {
    private Context context;
    private boolean cancelable;

    /**
     * Starts empty, so create without addCustomer shows an empty list.
     */
    private List<Customer> customers = new ArrayList<>();

    public Builder(@NonNull Context context) {
      this.context = context;
    }

    public Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder addCustomer(String name, String id, boolean selected) {
      customers.add(new Customer(name, id, selected));
      return this;
    }

    public CustomerTaskDialog create() {
      CustomerTaskDialog dialog = new CustomerTaskDialog(context, R.style.MyAlertDialogStyle);
      dialog.setCancelable(cancelable);
      dialog.setCustomers(customers);
      // The dialog is shown before its window attributes are changed, and the width set afterward
      // is what takes effect.
      dialog.show();
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      // For example, a 1080-pixel screen gives a width of 1026 pixels.
      attributes.width = (int) (ScreenUtils.getScreenWidth(context) * 0.95F);
      dialog.getWindow().setAttributes(attributes);
      return dialog;
    }
  }

  public static class Customer {
    private String name;
    private String id;
    private boolean selected;

    public Customer(String name, String id, boolean selected) {
      this.name = name;
      this.id = id;
      this.selected = selected;
    }

    public String getName() {
      return name;
    }

    public String getId() {
      return id;
    }
  }

  /**
   * onClear and onIncrease carry no data. onSelect receives the tapped customer's name and id.
   */
  public interface TaskListener {
    void onClear();

    void onSelect(String name, String id);

    void onIncrease();
  }

}
