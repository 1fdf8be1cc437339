/*
 * Shows a right-anchored popup where the user ticks several entries in a searchable list, while
 * the ticked entries appear in a horizontal strip where each can be deleted. Builder.build creates
 * the popup, whose constructor inflates the layout, sets up both RecyclerViews and wires the
 * listeners; hint, search button text, items and search listener are applied afterwards, in that
 * order. Three lists are shared state: allItems keeps the builder's items, visibleItems is what
 * the left list shows (all items or the latest search result), and chosenItems holds separate
 * checked ListItem copies that the strip shows and OK submits. Ticking, unticking and deleting
 * from the strip keep both views in step by matching keys, and searching is delegated to a
 * SearchListener that answers through a ResultCallback.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 右多选列表+搜索popup
 */
public class MultiSelectPopup extends razerdp.basepopup.BasePopupWindow {

    private EditText searchInput;
    private ImageView clearButton;
    private TextView searchButton;
    private RecyclerView listView;
    private RecyclerView chosenView;
    private TextView cancelButton;
    private TextView okButton;
    /**
     * Full item set from the builder; copied back into visibleItems whenever the search box
     * becomes empty.
     */
    private List<Object> allItems = new ArrayList<>();
    private MultiListAdapter listAdapter;  // 多选列表Adapter
    /**
     * Same list instance the left adapter reads, so it is only ever cleared and refilled in place
     * and then notified, never reassigned.
     */
    private List<Object> visibleItems = new ArrayList<>();
    /**
     * Same list instance the strip adapter reads. Its entries are new ListItem objects, not the
     * rows themselves, so rows and chosen entries are matched by key rather than by identity.
     */
    private List<Object> chosenItems = new ArrayList<>();
    private ChosenAdapter chosenAdapter;  // 已选列表Adapter
    /**
     * Kept so a click handler can scroll the strip to an entry it has just appended.
     */
    private LinearLayoutManager chosenLayoutManager;  // 用于控制已选列表的滚动

    private SubmitListener submitListener; // 提交结果

    private SearchListener searchListener;

    /**
     * Base setup shared with the builder constructor: no fade, right gravity, the right-side
     * animation style and a translucent dark background colour.
     */
    private MultiSelectPopup(Activity context, int width, int height) {
        super(context, width, height);
        setPopupFadeEnable(false);
        setPopupGravity(Gravity.RIGHT);
        setPopupAnimationStyle(R.style.RightAnimation);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d000000));
    }

    /**
     * The findViewById lookups need the content view from onCreateContentView to exist when the
     * base constructor returns. Both lists are set up before the listeners that notify their
     * adapters are attached.
     */
    private MultiSelectPopup(Activity context, int width, int height, Builder builder) {
        this(context, width, height);
        searchInput = (EditText) findViewById(R.id.et_search_key);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        listView = (RecyclerView) findViewById(R.id.rv_popup);
        chosenView = (RecyclerView) findViewById(R.id.rv_choose_popup);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        okButton = (TextView) findViewById(R.id.tv_ok);

        setupList(context, builder);
        setupChosenList(context, builder);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box, whether typed away or cleared with the button, restores the full
                // list instead of running a search, and hides the keyboard.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                    hideKeyboard(searchInput);
                    visibleItems.clear();
                    // Every flag is cleared first and then copied back from the chosen entry with
                    // the same key, so a row shows ticked only if chosenItems holds its key.
                    // Example: keys a, b, c with only b chosen leaves just b ticked.
                    for (ListItem li : (List<ListItem>) (List) allItems) {
                        li.checked = false;
                    }
                    visibleItems.addAll(allItems);
                    for (Object leftItem : visibleItems) {
                        for (Object chosenItem : chosenItems) {
                            String leftKey = ((ListItem) leftItem).key;
                            String chosenKey = ((ListItem) chosenItem).key;
                            if (leftKey.equals(chosenKey)) {
                                ((ListItem) leftItem).checked = ((ListItem) chosenItem).checked;
                                break;
                            }
                        }

                    }
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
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
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs after the search starts.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    performSearch();
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, whose empty branch performs the
                // full-list restore.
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
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a submitListener, OK does nothing, and dismiss() is not called either. The
                // lists follow chosenItems order: pre-checked items from the builder first, then
                // items in the order they were ticked. keyList.get(i) pairs with labelList.get(i).
                if (null != submitListener) {
                    ArrayList<String> keyList = new ArrayList<>();
                    ArrayList<String> labelList = new ArrayList<>();
                    for (Object item : chosenItems) {
                        if (item instanceof ListItem) {
                            String key = ((ListItem) item).key;
                            String label = ((ListItem) item).label;
                            keyList.add(key);
                            labelList.add(label);
                        }
                    }
                    submitListener.onSubmit(keyList, labelList);
                    dismiss();
                }
            }
        });
    }

    /**
     * Trims the typed text, hides the keyboard and passes the keyword, even an empty one, to
     * searchListener; with no listener set nothing happens and the list stays as it is.
     */
    private void performSearch() {
        String keyword = searchInput.getText().toString().trim();
        hideKeyboard(searchInput);
        if (null != searchListener) {
            searchListener.onSearch(keyword, new MultiSelectPopup.ResultCallback() {
                @Override
                public void onResult(List<Object> result) {
                    // The result replaces the visible rows, and each entry is cast to ListItem, so
                    // a search must return only ListItem objects. Each result row is unticked,
                    // then takes the checked flag of the chosen entry with the same key, so
                    // selections made before the search still show.
                    visibleItems.clear();
                    visibleItems.addAll(result);
                    for (Object leftItem : visibleItems) {
                        ((ListItem) leftItem).checked = false;
                        for (Object chosenItem : chosenItems) {
                            String leftKey = ((ListItem) leftItem).key;
                            String chosenKey = ((ListItem) chosenItem).key;
                            if (leftKey.equals(chosenKey)) {
                                ((ListItem) leftItem).checked = ((ListItem) chosenItem).checked;
                                break;
                            }
                        }

                    }
                    if (null != listAdapter) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(EditText edit) {
        // Closes the soft keyboard for the window the edit box belongs to, with no flags.
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 设置搜索监听
     */
    private MultiSelectPopup setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
        return this;
    }

    /**
     * 设置输入框提示信息
     */
    private MultiSelectPopup setHint(String hint) {
        // A null or empty hint keeps the hint defined in the layout.
        if (!TextUtils.isEmpty(hint)) {
            searchInput.setHint(hint);
        }
        return this;
    }

    /**
     * 设置搜索按钮的文字
     */
    private MultiSelectPopup setSearchButtonText(String searchButtonText) {
        if (!TextUtils.isEmpty(searchButtonText)) {
            searchButton.setText(searchButtonText);
        }
        return this;
    }

    /**
     * 设置列表数据
     */
    private MultiSelectPopup setItems(List<Object> items) {
        // The lists are refilled rather than replaced because both adapters were built in the
        // constructor around these same instances.
        allItems.clear();
        visibleItems.clear();
        allItems.addAll(items);
        visibleItems.addAll(items);

        // Each item the builder marked checked gets a new checked copy appended to chosenItems, in
        // builder order; chosenItems is appended to, not cleared. Example: items a (checked), b, c
        // (checked) start the strip as a, c.
        for (Object item : visibleItems) {
            if (item instanceof ListItem) {
                String key = ((ListItem) item).key;
                String label = ((ListItem) item).label;
                boolean checked = ((ListItem) item).checked;

                if (checked) {  // 已标记为选中状态的项需填充到已选列表中
                    ListItem itemData = new ListItem(key, label, true);
                    chosenItems.add(itemData);
                }
            }
        }

        return this;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_multi_select_list_right);
    }

    /**
     * With no builder items the strip gets no adapter or layout manager, and chosenAdapter and
     * chosenLayoutManager stay null.
     */
    private void setupChosenList(Activity context, Builder builder) {
        if (builder.getItems() == null || builder.getItems().size() == 0) {
            return;
        }

        chosenAdapter = new ChosenAdapter(context, chosenItems);
        chosenLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);  // 横向布局，不翻转
        // Horizontal, not reversed, so new entries appear at the right end where the click handler
        // scrolls to.
        chosenView.setLayoutManager(chosenLayoutManager);
        chosenView.setAdapter(chosenAdapter);
    }

    /**
     * With no builder items the left list is not set up and listAdapter stays null, which is why
     * the text and search handlers check it before notifying.
     */
    private void setupList(Activity context, Builder builder) {
        if (builder.getItems() == null || builder.getItems().size() == 0) {
            return;
        }

        // The adapter is built around visibleItems itself, so filling that list later in setItems
        // is enough to show the items.
        listAdapter = new MultiListAdapter(context, visibleItems);
        listView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        LinearDividerDecoration itemDecoration = new LinearDividerDecoration(context,
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(ContextCompat.getDrawable(context, R.drawable.shape_bg_item_pop_list_divider));
        itemDecoration.setDrawBottom(true);
        listView.addItemDecoration(itemDecoration);
        listView.setAdapter(listAdapter);
    }

    /**
     * 设置提交结果的回调
     */
    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // No show or dismiss Animation objects are returned; the only animation configured in this
        // class is the style set in the constructor.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Collects items and options for build(). The constructor reads only getItems() from it, to
     * decide whether to set up the lists; the other options are applied to the finished popup.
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
         * 注意：
         * 文本显示用label，
         * 取值使用key方式；
         *
         * 标记为已选的项，其key和label必须设置。
         */
        public MultiSelectPopup.Builder addItem(String key, String label, boolean checked) {
            // The key is compared with equals when rows are matched to chosen entries, so it must
            // be non-null for any entry that is ticked or searched, and with duplicate keys only
            // the first match is used.
            items.add(new ListItem(key, label, checked));
            return this;
        }

        /**
         * 设置输入框提示信息
         */
        public MultiSelectPopup.Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * 设置搜索按钮的文字
         */
        public MultiSelectPopup.Builder setButtonText(String buttonText) {
            this.searchButtonText = buttonText;
            return this;
        }

        /**
         * 设置搜索监听
         */
        public MultiSelectPopup.Builder setSearchListener(SearchListener searchListener) {
            this.searchListener = searchListener;
            return this;
        }

        public List<Object> getItems() {
            return items;
        }

        public MultiSelectPopup build() {
            // Width is 60% of the screen width, truncated: a 1080 px screen gives 648 px. A height
            // of -1 is the MATCH_PARENT value, so the popup spans the full height.
            int width = (int) (ScreenUtils.getScreenWidth(context) * 0.6f);
            MultiSelectPopup popup = new MultiSelectPopup(context, width, -1,
                    this);
            popup.setHint(this.hint);
            popup.setSearchButtonText(this.searchButtonText);
            popup.setItems(this.items);
            popup.setSearchListener(this.searchListener);
            return popup;
        }
    }

    /**
     * Inner, not static, so its click handlers can reach the popup's visibleItems, chosenItems,
     * chosenAdapter and chosenLayoutManager; its items field is the visibleItems list itself.
     */
    class MultiListAdapter extends RecyclerView.Adapter {
        private Context context;
        private @NonNull
        List<Object> items;
        private LayoutInflater inflater;


        public MultiListAdapter(Context context, @NonNull List<Object> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public CheckItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_popup_list_mutil_right, parent, false);
            return new CheckItemHolder(inflate);
        }

        public void bindItem(@NonNull final CheckItemHolder holder, final int position) {
            holder.textView.setText(getItemText(position));
            holder.checkBox.setChecked(isItemChecked(position));
            // A row click flips that row's checked flag, redraws the list, then adds or removes
            // the matching chosen entry so the strip follows the ticks.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Object item = visibleItems.get(position);
                    if (item instanceof ListItem) {
                        ListItem listItem = (ListItem) item;
                        String key = listItem.key;
                        String label = listItem.label;
                        boolean checked = !listItem.checked;
                        ((ListItem) item).checked = checked;
                        notifyDataSetChanged();  // 刷新列表
                        // The size is read before any add, so it equals the index the new entry
                        // will take. Example: with two chosen entries the new one lands at index 2
                        // and the strip scrolls to 2.
                        int chosens = chosenItems.size();
                        if (!checked) {  // 已选项取消勾选
                            // Unticking removes the first chosen entry with the same key; if none
                            // matches, the strip is left as it is.
                            int index = -1;
                            for (int i = 0; i < chosens; i++) {
                                if (key.equals(((ListItem) chosenItems.get(i)).key)) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index != -1) {
                                chosenItems.remove(index);
                                chosenAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // 处理选中项
                        ListItem itemData = new ListItem(key, label, true);
                        // A new copy is appended rather than the row object, so strip order
                        // follows the order of ticking.
                        chosenItems.add(itemData);
                        chosenAdapter.notifyDataSetChanged();  // 标记已选
                        chosenLayoutManager.scrollToPosition(chosens);  // 自动滚动定位至末尾
                    }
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
         * String items always show unticked; only a ListItem carries a checked flag.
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
            bindItem((CheckItemHolder) holder, position);
        }
    }

    private static class CheckItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView textView;
        public CheckBox checkBox;

        public CheckItemHolder(View view) {
            super(view);
            this.rootView = view;
            textView = view.findViewById(R.id.item_tv);
            checkBox = view.findViewById(R.id.iv_check);
        }
    }

    /**
     * Called from the OK button with parallel key and label lists.
     */
    public interface SubmitListener {
        void onSubmit(ArrayList<String> keyList, ArrayList<String> labelList);
    }

    /**
     * 列表项，带选中状态，可设置key
     */
    public static class ListItem {
        /**
         * The key is the only field used to match a row with its chosen entry and to find the row
         * to untick.
         */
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
        void onSearch(String keyword, MultiSelectPopup.ResultCallback callback);
    }

    /**
     * Shows chosenItems as deletable labels; deleting one also unticks the matching row in the
     * left list when that row is visible.
     */
    class ChosenAdapter extends RecyclerView.Adapter {
        private Context context;
        private @NonNull
        List<Object> items;
        private LayoutInflater inflater;

        public ChosenAdapter(Context context, @NonNull List<Object> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public MultiSelectPopup.ChosenItemHolder createLabelHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_choose_label, parent, false);
            return new ChosenItemHolder(inflate);
        }

        public void bindChosenItem(@NonNull final MultiSelectPopup.ChosenItemHolder holder, int position) {
            holder.labelView.setText(getItemText(position));
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current layout position is read at click time instead of the
                    // bound position, because notifyItemRemoved shifts the entries after a deleted
                    // one without rebinding them.
                    int position = holder.getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Object item = chosenItems.get(position);
                    String key = ((ListItem) item).key;
                    chosenItems.remove(position);
                    // Only the removed row is notified, so the strip animates one removal instead
                    // of redrawing everything.
                    ChosenAdapter.this.notifyItemRemoved(position);
                    // Looks up the first visible row with the same key. If the current list,
                    // perhaps a search result, lacks it, only the strip changes; the row's flag is
                    // rebuilt from chosenItems the next time a search or an emptied box refills
                    // the list.
                    int leftCount = visibleItems.size();
                    int leftIndex = -1;
                    for (int i = 0; i < leftCount; i++) {
                        Object leftItem = visibleItems.get(i);
                        String leftKey = ((ListItem) leftItem).key;
                        if (key.equals(leftKey)) {
                            leftIndex = i;
                            break;
                        }
                    }
                    if (leftIndex != -1) {
                        ((ListItem) visibleItems.get(leftIndex)).checked = false;
                        // A range of one rebinds just the row that was unticked.
                        listAdapter.notifyItemRangeChanged(leftIndex, 1);
                    }
                }
            });
        }

        private String getItemText(int position) {
            if (items.get(position) instanceof String) {
                return (String) items.get(position);
            } else if (items.get(position) instanceof ListItem) {
                return ((ListItem) items.get(position)).getLabel();
            }
            return "";
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createLabelHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindChosenItem((MultiSelectPopup.ChosenItemHolder) holder, position);
        }
    }

    /**
     * Holds the label and delete icon of one strip entry.
     */
    private static class ChosenItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView labelView;
        public ImageView deleteIcon;

        public ChosenItemHolder(View view) {
            super(view);
            this.rootView = view;
            labelView = view.findViewById(R.id.tv_label_text);
            deleteIcon = view.findViewById(R.id.iv_label_delete);
        }
    }

}
