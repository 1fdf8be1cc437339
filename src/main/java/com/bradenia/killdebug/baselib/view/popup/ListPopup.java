/*
 * Half-screen popup that lists entries from a PopupBuilder in a RecyclerView, with a search box
 * that narrows the list. allItems keeps the full set, items is the list the adapter shows, and
 * filterItems rebuilds items from allItems by substring match before notifying the adapter.
 * Filtering runs when the keyboard's Next or Done action fires. The full list comes back when the
 * box is emptied, either by typing or by the clear button. Tapping a row reports it through
 * ItemClickListener and dismisses the popup.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPopup extends razerdp.basepopup.BasePopupWindow {

    private BaseActivityPre activity;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView searchButton;
    private RecyclerView recyclerView;
    private ItemClickListener listener;

    PopupAdapter adapter;

    /**
     * These are the entries currently displayed. The adapter holds this same list, so it is only
     * changed in place with clear and addAll, never reassigned.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Unfiltered entries from the builder; every filter pass starts from here.
     */
    List<Object> allItems = new ArrayList<>();
    /**
     * Scratch list for one filter pass, copied into items afterwards.
     */
    List<Object> filteredItems = new ArrayList<>();

    /**
     * The id form is used for plain String entries, with the row position as id, and for PopupItem
     * entries whose text is null; the text form is used for PopupItem entries with text.
     */
    public interface ItemClickListener {
        void onItemClick(long id, String sub);
        void onItemClick(String text, String sub);
    }

    /**
     * text holds addItem's value and is what a click reports; subText is what the row shows and
     * what the search matches against.
     */
    public static class PopupItem {
        private long id;
        private String text;
        private String subText;
        private boolean selected;

        public String getSubText() {
            return subText;
        }

        public PopupItem(String text, String sub, boolean selected) {
            super();
            this.text = text;
            this.subText = sub;
            this.selected = selected;
        }

    }

    /**
     * Collects entries through addItem, each starting unselected; build passes the same list to
     * the popup.
     */
    public static class PopupBuilder {
        private Activity activity;
        private List<Object> items =  new ArrayList<>();
        public PopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public PopupBuilder addItem(String value, String sub) {
            items.add(new PopupItem(value,sub,false));
            return this;
        }

        public List<Object> getItems() {
            return items;
        }

        public ListPopup build() {
            // Integer half of the screen height, e.g. 1921 px gives 960 px.
            int height = ScreenUtils.getScreenHeight(activity) / 2;
            return new ListPopup(activity, height, this);
        }

    }

    /**
     * Matching text is the String itself or a PopupItem's subText; any other object yields "" and
     * so never matches a non-empty filter.
     */
    private String toText(Object obj) {
        if (obj instanceof String) return (String) obj;
        if(obj instanceof PopupItem)return ((PopupItem) obj).getSubText();
        return "";
    }

    /**
     * A null or empty filter restores every entry. Otherwise each entry is kept by a
     * case-sensitive substring test, e.g. filter "ab" keeps "cabin" but drops "Abby".
     */
    private void filterItems(String filter) {

        if (TextUtils.isEmpty(filter)) {
            items.clear();
            items.addAll(allItems);
        } else {
            items.clear();
            filteredItems.clear();
            for (Object item : allItems) {
                String text = toText(item);
                if (text.contains(filter)) {
                    filteredItems.add(item);
                }
            }
            items.addAll(filteredItems);
        }
        // adapter is null when the builder had no entries.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setHint(String hint) {
        if (searchEdit != null) searchEdit.setHint(hint);
    }

    public void setSearchVisible(boolean visible) {
        if (searchButton != null) searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Private, so instances come from PopupBuilder.build; the width fills the screen and the
     * height is passed in. The context cast requires a BaseActivityPre.
     */
    private ListPopup(Activity context, int height, PopupBuilder builder) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, height);
        setAllowDismissWhenTouchOutside(true).setPopupFadeEnable(false);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_4d000000));
        this.activity = (BaseActivityPre) context;
        searchEdit = (EditText) findViewById(R.id.et_search_key);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchButton = (TextView) findViewById(R.id.tv_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv_popup);

        // Must follow the findViewById calls, since it installs the adapter on recyclerView.
        loadItems(context, builder);

        // Default hint and a hidden search button; filtering goes through the keyboard action
        // instead.
        setHint("搜索");
        setSearchVisible(false);

        if (searchButton != null) {
            searchButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }

            });
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the text fires the watcher below, which restores the full list.
                    searchEdit.setText("");
                }

            });
        }

        if (searchEdit != null) {
            searchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Only an emptied box refilters here; other edits leave the list unchanged
                    // until Next or Done is pressed.
                    String key = s.toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        filterItems("");
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Next and Done both filter with the trimmed text and then hide the keyboard.
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_NEXT:
                        case EditorInfo.IME_ACTION_DONE:
                            String key = searchEdit.getText().toString().trim();
                            filterItems(key);
                            activity.hideKeyboard(activity, searchEdit);
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
            });

        }

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_list);
    }

    @Override
    protected void onAnchorTop(View anchor, View contentView) {
        super.onAnchorTop(anchor, contentView);

    }

    @Override
    protected void onAnchorBottom(View anchor, View contentView) {
        super.onAnchorBottom(anchor, contentView);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // No dismiss animation is supplied.
        return null;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // No show animation is supplied.
        return null;
    }



    private void loadItems(Activity context, PopupBuilder builder) {

        // With no entries, the adapter, layout manager and divider are never set up and adapter
        // stays null.
        if (builder.getItems() == null || builder.getItems().size() == 0) return;

        // allItems and items are separate lists holding the same entries, so filtering items never
        // changes allItems.
        allItems.clear();
        items.clear();
        allItems.addAll(builder.getItems());
        items.addAll(builder.getItems());

        adapter = new PopupAdapter(context, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        LinearDividerDecoration divider = new LinearDividerDecoration(context, LinearLayoutManager.VERTICAL);
        divider.setDivider(ContextCompat.getDrawable(context, R.drawable.shape_bg_item_pop_list_divider));
        divider.setDrawBottom(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

    }

    /**
     * An inner class, so row clicks can reach the popup's listener and call dismiss().
     */
    class PopupAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        public PopupAdapter(Context ctx, @NonNull List<Object> items) {
            this.context = ctx;
            // Keeps the popup's items list by reference, so filterItems followed by
            // notifyDataSetChanged is enough to refresh the rows.
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = inflater.inflate(R.layout.item_popup_list, viewGroup, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {

            // A row shows a String as is and a PopupItem by its subText.
            holder.textView.setText(getItemText(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == -1) {
                        return;
                    }
                    if (listener != null) {
                        // The entry is looked up at click time from the shared list at the
                        // position bound here.
                        Object object = items.get(position);
                        if (object instanceof String) {
                            // The row position becomes the long id, and the string itself is
                            // passed as sub.
                            listener.onItemClick(position, (String) object);
                        } else if (object instanceof PopupItem) {
                            PopupItem popupItem = (PopupItem) object;
                            long id = popupItem.id;
                            String text = popupItem.text;
                            String sub = popupItem.subText;
                            // PopupItem text is non-null for entries added through addItem with a
                            // value, so those use the text form.
                            if (text != null) {
                                listener.onItemClick(text, sub);
                            } else {
                                listener.onItemClick(id,sub);
                            }
                        }

                    }
                    // The popup closes after any row click, even with no listener or an entry of
                    // another type.
                    dismiss();
                }
            });
        }

        private String getItemText(int position) {

            if (items.get(position) instanceof String) return (String) items.get(position);
            if (items.get(position) instanceof PopupItem)
                return ((PopupItem) items.get(position)).getSubText();

            return "";
        }

    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View itemView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Looks up the row's text view once so that binding only sets text.
            textView = (TextView) itemView.findViewById(R.id.item_tv);
        }
    }

    /**
     * Replaces any earlier listener; with none set, row clicks only dismiss the popup.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
