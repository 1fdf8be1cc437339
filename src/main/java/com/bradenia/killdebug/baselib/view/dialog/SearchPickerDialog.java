package com.bradenia.killdebug.baselib.view.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker dialog of the older task forms: a search row (text field and button) above a list of
 * options. The list starts with the options given to the Builder; a search hands the keyword to
 * the OnSearchKeywordListener, whose OnCustomersLoadedListener replaces the list with the
 * results. Tapping an option reports its id and name and closes the dialog.
 */
public class SearchPickerDialog {

    public interface OnSearchKeywordListener {
        void onSearchKeyword(String keyword, OnCustomersLoadedListener customersLoadedListener);
    }

    public interface OnCustomersLoadedListener {
        /**
         * The items are CustomerOption objects.
         */
        void onCustomersLoaded(List<Object> customers);
    }

    public interface OnCustomerSelectedListener {
        void onCustomerSelected(long id, String name);

        void onCustomerSelected(String id, String name);
    }

    public static class CustomerOption {
        public String id;
        public String name;
        public boolean selected;

        public CustomerOption(String id, String name, boolean selected) {
            this.id = id;
            this.name = name;
            this.selected = selected;
        }

        @Override
        public String toString() {
            return selected ? name + " ✓" : name;
        }
    }

    private final Activity activity;
    private final List<CustomerOption> options = new ArrayList<>();
    private OnSearchKeywordListener searchKeywordListener;
    private OnCustomerSelectedListener customerSelectedListener;
    private String searchHint;
    private String searchButtonText;
    private AlertDialog dialog;
    private ArrayAdapter<CustomerOption> adapter;

    private SearchPickerDialog(Builder builder) {
        this.activity = builder.activity;
        this.options.addAll(builder.options);
        this.searchKeywordListener = builder.searchKeywordListener;
        this.searchHint = builder.searchHint;
        this.searchButtonText = builder.searchButtonText;
    }

    public void setOnCustomerSelectedListener(OnCustomerSelectedListener listener) {
        this.customerSelectedListener = listener;
    }

    public void showDialog() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout searchRow = new LinearLayout(activity);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        final EditText keywordView = new EditText(activity);
        keywordView.setSingleLine(true);
        keywordView.setHint(searchHint);
        searchRow.addView(keywordView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button searchButton = new Button(activity);
        searchButton.setText(searchButtonText == null ? "搜索" : searchButtonText);
        searchRow.addView(searchButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(searchRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchKeywordListener == null) {
                    return;
                }
                searchKeywordListener.onSearchKeyword(keywordView.getText().toString().trim(),
                        new OnCustomersLoadedListener() {
                            @Override
                            public void onCustomersLoaded(List<Object> customers) {
                                options.clear();
                                if (customers != null) {
                                    for (Object item : customers) {
                                        if (item instanceof CustomerOption) {
                                            options.add((CustomerOption) item);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerOption option = options.get(position);
                dialog.dismiss();
                if (customerSelectedListener != null) {
                    customerSelectedListener.onCustomerSelected(option.id, option.name);
                }
            }
        });
        dialog = new AlertDialog.Builder(activity).setView(root).create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<CustomerOption> options = new ArrayList<>();
        private OnSearchKeywordListener searchKeywordListener;
        private String searchHint;
        private String searchButtonText;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addItem(String id, String name, boolean selected) {
            options.add(new CustomerOption(id, name, selected));
            return this;
        }

        public Builder setOnSearchKeywordListener(OnSearchKeywordListener listener) {
            this.searchKeywordListener = listener;
            return this;
        }

        public Builder setSearchHint(String hint) {
            this.searchHint = hint;
            return this;
        }

        public Builder setSearchButtonText(String text) {
            this.searchButtonText = text;
            return this;
        }

        public SearchPickerDialog build() {
            return new SearchPickerDialog(this);
        }
    }
}
