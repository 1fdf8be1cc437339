/*
 * Provides a right-side list picker with a search box, a result list, loading and error layers,
 * and cancel and confirm buttons. Subclasses supply setupViews, which must create adapter, and
 * search, which fills items and calls showContent or showError. The constructor wires the views,
 * calls setupViews, attaches the list and runs search("") for the first load, all before any
 * subclass constructor body runs. Subclasses record choices in selectedItem or selectedItems, and
 * confirm checks them and delivers them to the listeners.
 */
package com.bradenia.killdebug.baselib.view.popup;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.MApplication;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.location.TaskRepository;
import com.bradenia.killdebug.baselib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 带搜索框的列表选择弹窗基类
 */
public abstract class SearchPopupBase<T> extends BasePopupWindow implements View.OnClickListener {
    TextView titleView;
    EditText searchInput;
    ImageView clearIcon;
    TextView searchButton;
    RecyclerView recyclerView;
    TextView cancelButton;
    TextView confirmButton;
    View retryButton;
    View loadingLayout;
    View errorLayout;

    com.zhy.adapter.recyclerview.CommonAdapter<T> adapter;
    List<T> items = new ArrayList<>();
    BaseActivityPre activity;
    MApplication application;
    TaskRepository repository;

    /**
     * Single-choice result, checked by confirm when a single listener is set.
     */
    T selectedItem;
    SingleSelectListener<T> singleSelectListener;

    /**
     * Multi-choice result. Confirm requires it to be non-empty when no single listener is set.
     */
    List<T> selectedItems;
    MultiSelectListener<T> multiSelectListener;

    public SearchPopupBase(Activity context, int width, int height) {
        super(context, width, height);
        // The activity must be a BaseActivityPre, or this cast throws. Its toast and keyboard
        // helpers are used later.
        activity = (BaseActivityPre) context;
        application = (MApplication) activity.getApplication();
        repository = new TaskRepository(activity);
        setPopupFadeEnable(false);
        setPopupGravity(Gravity.RIGHT);
        setPopupAnimationStyle(R.style.RightAnimation);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d000000));

        titleView = (TextView) findViewById(R.id.tv_title);
        searchInput = (EditText) findViewById(R.id.et_search_key);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv_popup);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_ok);

        // The search button, clear icon, search input and title may be absent from the layout. The
        // cancel, confirm, retry, error and loading views are used without null checks and must
        // exist.
        if (searchButton != null) {
            searchButton.setOnClickListener(this);
        }
        if (clearIcon != null) {
            clearIcon.setOnClickListener(this);
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        if (searchInput != null) {
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box, by hand or through the clear icon, reloads the full list
                    // with an empty keyword. Non-empty text waits for the search button or the
                    // keyboard action.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        search("");
                    }
                }
            });
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_NEXT:
                        // Unlike the search button, these keys search even with an empty keyword.
                        // Returning false also leaves the event to the default editor handling.
                        case EditorInfo.IME_ACTION_DONE: {
                            String key = searchInput.getText().toString().trim();
                            search(key);
                            activity.hideKeyboard(activity, searchInput);
                            break;
                        }
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        errorLayout = findViewById(R.id.rl_loading_error);
        retryButton = findViewById(R.id.load_error_id_btn);
        loadingLayout = findViewById(R.id.ll_loading);
        retryButton.setOnClickListener(this);

        // setupViews runs before setupRecyclerView so the adapter exists when the list is
        // attached, and before search("") so the first result has an adapter to notify.
        setupViews();

        setupRecyclerView();

        // This first load runs before the subclass constructor body, so fields set in that body
        // are not yet in place when search starts.
        search("");
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_choose_search_base);
    }

    public void setHint(String text) {
        if (searchInput != null) {
            searchInput.setHint(text);
        }
    }

    public void setSearchButtonVisible(boolean show) {
        if (searchButton != null) {
            searchButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setupRecyclerView() {
        // Attaches a vertical list with the divider decoration. The adapter is set only if
        // setupViews created one.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        LinearDividerDecoration decoration = new LinearDividerDecoration(activity, LinearLayoutManager.VERTICAL);
        decoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_pop_list_divider));
        decoration.setDrawBottom(true);
        recyclerView.addItemDecoration(decoration);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void showContent() {
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public abstract void setupViews();

    public abstract void search(String keyWord);

    public void setSingleSelectListener(SingleSelectListener<T> singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
    }

    public void setMultiSelectListener(MultiSelectListener<T> multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
    }

    /**
     * The mode follows which listener is set. With a single listener, selectedItem is required.
     * Otherwise a non-empty selectedItems is required, even when no multi listener is set. If both
     * listeners are set, only selectedItem is checked but both are called. A failed check shows a
     * toast and returns before dismiss().
     */
    private void confirm() {
        if (singleSelectListener != null) {
            if (selectedItem == null) {
                activity.showToast("请先选择数据");
                return;
            }
        } else {
            if (selectedItems == null || selectedItems.size() == 0) {
                activity.showToast("请先选择数据");
                return;
            }
        }
        // The popup closes before either listener runs, and the multi listener is called first.
        dismiss();
        if (multiSelectListener != null) {
            multiSelectListener.onSelected(selectedItems);
        }
        if (singleSelectListener != null) {
            singleSelectListener.onSelected(selectedItem);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.load_error_id_btn) {
            // Retry swaps the error layer for the loading layer and reloads with an empty keyword,
            // not the text in the box.
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            search("");
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            confirm();
        } else if (id == R.id.iv_clear) {
            // Clearing the text fires the watcher, which runs search("").
            searchInput.setText("");
        } else if (id == R.id.tv_search) {
            String key = searchInput.getText().toString().trim();
            // An empty keyword is ignored here. Empty searches come from the watcher or the editor
            // action.
            if (!TextUtils.isEmpty(key)) {
                activity.hideKeyboardFromEditText(searchInput);
                search(key);
            }
        }
    }

    public interface SingleSelectListener<T> {
        void onSelected(T item);
    }

    public interface MultiSelectListener<T> {
        void onSelected(List<T> items);
    }

    public static class SearchPopupBuilder {
        protected Activity activity;

        public SearchPopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public int getWidth() {
            // This is 60% of the screen width, truncated to an int: a screen 1080 px wide gives
            // 648 px.
            return (int) (ScreenUtils.getScreenWidth(activity) * 0.6f);
        }

        public int getHeight() {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }
}
