/*
 * Shows a right-anchored popup with a search box and a single-choice list: tapping a row makes it
 * the only checked row, reports it to a SelectListener and closes the popup. Builder.build creates
 * the popup, whose constructor inflates the layout, sets up the list and wires the search
 * listeners; hint, search button text, items and search listener are applied afterwards, in that
 * order. allItems keeps the builder's items, while visibleItems, which is the adapter's own list,
 * holds either all of them or the latest search result. Searches are delegated to a SearchListener
 * that answers through a ResultCallback, and emptying the search box restores allItems.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧列表+搜索popup
 */
public class SearchListPopup extends razerdp.basepopup.BasePopupWindow {
    private EditText searchInput;
    private ImageView clearButton;
    private TextView searchButton;
    private RecyclerView resultList;
    /**
     * Full item set from the builder; copied back into visibleItems whenever the search box
     * becomes empty.
     */
    private List<Object> allItems = new ArrayList<>();
    /**
     * Same list instance the adapter reads, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<Object> visibleItems = new ArrayList<>();

    private SingleListAdapter adapter;

    private SelectListener selectListener;

    private SearchListener searchListener;

    /**
     * Base setup shared with the builder constructor: no fade, right gravity, the right-side
     * animation style and a translucent dark background colour.
     */
    private SearchListPopup(Activity context, int width, int height) {
        super(context, width, height);
        setPopupFadeEnable(false);
        setPopupGravity(Gravity.RIGHT);
        setPopupAnimationStyle(R.style.RightAnimation);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d000000));
    }

    private SearchListPopup(Activity context, int width, int height, Builder builder) {
        this(context, width, height);
        searchInput = (EditText) findViewById(R.id.et_search_key);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        resultList = (RecyclerView) findViewById(R.id.rv_popup);

        // If the builder has no items and no search listener, adapter stays null. That is why
        // every notifyDataSetChanged below checks it first.
        setupAdapter(context, builder);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box restores the full list with every checked flag cleared, so no row
                // shows checked afterwards; the keyboard is hidden too.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    hideKeyboard(searchInput);
                    visibleItems.clear();
                    for (ListItem item : (List<ListItem>) (List) allItems) {
                        item.checked = false;
                    }
                    visibleItems.addAll(allItems);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Typing only reveals the clear button; no search runs until Done on the
                    // keyboard or the search button.
                    if (clearButton.getVisibility() != View.VISIBLE) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Returning false below leaves the action unconsumed, so the editor's default
                    // Done handling still runs.
                    performSearch();
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, whose empty branch restores the full
                // list.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
    }

    /**
     * Trims the typed text, hides the keyboard and passes the keyword, even an empty one, to
     * searchListener; with no listener set nothing happens.
     */
    private void performSearch() {
        String keyword = searchInput.getText().toString().trim();
        hideKeyboard(searchInput);
        if (null != searchListener) {
            searchListener.onSearch(keyword, new ResultCallback() {
                @Override
                public void onResult(List<Object> result) {
                    // The result replaces the visible rows as given, with whatever checked flags
                    // its items carry; entries may be Strings or ListItems.
                    visibleItems.clear();
                    visibleItems.addAll(result);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /**
     * 隐藏键盘
     */
    private void hideKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 设置搜索监听
     */
    private SearchListPopup setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
        return this;
    }

    /**
     * 设置输入框提示信息
     */
    private SearchListPopup setHint(String hint) {
        // A null or empty hint keeps the hint defined in the layout.
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }
        return this;
    }

    /**
     * 设置搜索按钮的文字
     */
    private SearchListPopup setSearchButtonText(String searchButtonText) {
        if (!TextUtils.isEmpty(searchButtonText)) {
            searchButton.setText(searchButtonText);
        }
        return this;
    }

    /**
     * 设置列表数据
     */
    private SearchListPopup setItems(List<Object> items) {
        // Refilled rather than replaced because the adapter was built in the constructor around
        // this same visibleItems instance.
        allItems.clear();
        visibleItems.clear();
        allItems.addAll(items);
        visibleItems.addAll(items);
        return this;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_list_right);
    }

    private void setupAdapter(Activity context, Builder builder) {
        // With no items and no search listener, resultList gets no layout manager and no adapter.
        if ((builder.getItems() == null || builder.getItems().size() == 0) && builder.searchListener == null) {
            return;
        }

        // Built around visibleItems itself, so setItems and search results appear without giving
        // the adapter a new list.
        adapter = new SingleListAdapter(context, visibleItems);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        LinearDividerDecoration itemDecoration = new LinearDividerDecoration(context,
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(ContextCompat.getDrawable(context, R.drawable.shape_bg_item_pop_list_divider));
        itemDecoration.setDrawBottom(true);
        resultList.addItemDecoration(itemDecoration);
        resultList.setAdapter(adapter);
    }

    /**
     * 设置选中监听
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Collects items and options for build(). The constructor reads getItems() and searchListener
     * from it to decide whether to set up the list; the other options are applied to the finished
     * popup.
     */
    public static class Builder {
        private Activity context;
        private List<Object> items = new ArrayList<>();

        public Builder(Activity context) {
            this.context = context;
        }

        private String hint;
        private String searchButtonText;
        private SearchListener searchListener;

        /**
         * Only a ListItem's key and label are set here; a checked item just shows the check icon
         * when the list first appears.
         */
        public SearchListPopup.Builder addItem(String key, String label, boolean checked) {
            items.add(new ListItem(key, label, checked));
            return this;
        }

        /**
         * 设置输入框提示信息
         */
        public SearchListPopup.Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * 设置搜索按钮的文字
         */
        public SearchListPopup.Builder setButtonText(String buttonText) {
            this.searchButtonText = buttonText;
            return this;
        }

        /**
         * 设置搜索监听
         */
        public SearchListPopup.Builder setSearchListener(SearchListener searchListener) {
            this.searchListener = searchListener;
            return this;
        }

        public List<Object> getItems() {
            return items;
        }

        public SearchListPopup build() {
            // Width is 75% of the screen width, truncated: a 1080 px screen gives 810 px. A height
            // of -1 is the MATCH_PARENT value.
            int width = (int) (ScreenUtils.getScreenWidth(context) * 0.75f);
            SearchListPopup popup = new SearchListPopup(context, width, -1,
                    this);
            popup.setHint(this.hint);
            popup.setSearchButtonText(this.searchButtonText);
            popup.setItems(this.items);
            popup.setSearchListener(this.searchListener);
            return popup;
        }
    }

    /**
     * Inner, not static, so its click handler can reach the popup's visibleItems, selectListener
     * and dismiss(); its items field is the visibleItems list itself.
     */
    class SingleListAdapter extends RecyclerView.Adapter {
        private Context context;
        private @NonNull
        List<Object> items;
        private LayoutInflater inflater;

        public SingleListAdapter(Context context, @NonNull List<Object> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public ItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_popup_list_right, parent, false);
            return new ItemHolder(inflate);
        }

        public void bindItem(@NonNull final ItemHolder holder, final int position) {
            holder.textView.setText(getItemText(position));
            holder.checkIcon.setVisibility(isItemChecked(position) ? View.VISIBLE : View.INVISIBLE);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (null != selectListener) {
                        Object item = visibleItems.get(position);
                        // A plain String item reports its list position, widened to long, as the
                        // id, together with its text.
                        if (item instanceof String) {
                            selectListener.onSelectById(position, (String) item);
                        } else if (item instanceof ListItem) {
                            ListItem listItem = (ListItem) item;
                            long id = listItem.id;
                            String key = listItem.key;
                            String label = listItem.label;
                            // 将所选项全部标记为未选
                            for (Object o : visibleItems) {
                                if (o instanceof ListItem) {
                                    ((ListItem) o).checked = false;
                                }
                            }
                            // 标记为选中
                            listItem.checked = true;
                            notifyDataSetChanged();
                            // Items with a key report through onSelect; items with a null key
                            // report their id through onSelectById instead.
                            if (null != key) {
                                selectListener.onSelect(key, label);
                            } else {
                                selectListener.onSelectById(id, label);
                            }
                        }
                    }
                    // dismiss() is called after every row click, whether or not a listener is set
                    // or the item type matched.
                    dismiss();
                }
            });
        }

        /**
         * A String item is shown as its own text and a ListItem by its label; any other type shows
         * empty text.
         */
        private String getItemText(int position) {
            if (items.get(position) instanceof String) {
                return (String) items.get(position);
            } else if (items.get(position) instanceof ListItem) {
                return ((ListItem) items.get(position)).getLabel();
            }
            return "";
        }

        /**
         * String items never show the check icon; only a ListItem carries a checked flag.
         */
        private boolean isItemChecked(int position) {
            if (items.get(position) instanceof String) {
                return false;
            } else if (items.get(position) instanceof ListItem) {
                return ((ListItem) items.get(position)).isChecked();
            }
            return false;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }
    }

    /**
     * Holds the text and check icon of one row; the icon is hidden with INVISIBLE, so rows keep
     * the same width either way.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView textView;
        public ImageView checkIcon;

        public ItemHolder(View view) {
            super(view);
            this.rootView = view;
            textView = view.findViewById(R.id.item_tv);
            checkIcon = view.findViewById(R.id.iv_check);
        }
    }

    /**
     * 回调接口
     */
    public interface SelectListener {
        /**
         * @param key   选中项ListItem已设置key的key值
         * @param label 选中项ListItem的label值
         */
        void onSelect(String key, String label);

        /**
         * @param id    字符串项为其在列表中的位置，ListItem项为其id
         * @param label 选中项的文本
         */
        void onSelectById(long id, String label);
    }

    /**
     * 结果返回
     */
    public interface ResultCallback {
        /**
         * 返回搜索结果
         */
        void onResult(List<Object> result);
    }

    /**
     * onResult notifies a RecyclerView adapter, so it must be called on the main thread, though it
     * may be called later than onSearch returns.
     */
    public interface SearchListener {
        /**
         * 关键字更新
         *
         * @param keyword  关键字
         * @param callback 结果返回
         */
        void onSearch(String keyword, ResultCallback callback);
    }

    /**
     * 列表项，带选中状态，可设置key
     */
    public static class ListItem {
        private long id; // key为空时随选中回调返回的id
        private String key; // 该key用于接收者辨识是哪一项
        private String label; // 用于显示的文本
        private boolean checked; // 是否已标记为选中

        public ListItem(String key, String label, boolean checked) {
            this.key = key;
            this.label = label;
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public String getLabel() {
            return label;
        }
    }


}
