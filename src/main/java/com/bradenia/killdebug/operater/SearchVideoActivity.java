/*
 * Searches videos by keyword and shows the user's stored search history as tags while no search is
 * active. A search can start from the keyboard action, the search button or a tap on a history
 * tag. Each sets the keyword field, swaps the history panel for the result list and starts a
 * refresh, whose listener calls loadVideos to fetch pages from ProductRepository into videoList.
 * Keywords from the keyboard action and the button are saved through SearchHistoryManager under
 * historyOwnerId, and loadHistory reloads them into historyKeywords, the list the tag adapter
 * reads. The searched flag marks a search that has started but not yet loaded, and it decides what
 * clearing the text box does.
 */
package com.bradenia.killdebug.operater;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.decoration.LinearDividerDecoration;
import com.bradenia.killdebug.baselib.location.DialogUtils;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.StorageFiles;
import com.bradenia.killdebug.baselib.view.dialog.ReminderDialog;
import com.bradenia.killdebug.operater.bean.LessonBean;
import com.bradenia.killdebug.operater.bean.LessonListBean;
import com.bradenia.killdebug.operater.greendao.SearchHistoryManager;
import com.bradenia.killdebug.operater.greendao.model.SearchVideoEntity;
import com.bradenia.killdebug.operater.repository.ProductRepository;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索视频
 */
public class SearchVideoActivity extends BaseActivity {

  /**
   * The current query sent to searchProducts. It is set to an empty string when the text box is
   * cleared.
   */
  String keyword;

  /**
   * The backing list of tagAdapter, which receives it in its constructor. It is changed in place,
   * and flow_layout.onChanged() then redraws the tags.
   */
  List<String> historyKeywords = new ArrayList<>();

  /**
   * The backing list of videoAdapter. A page-1 result replaces its contents and later pages append
   * to it.
   */
  List<LessonBean> videoList = new ArrayList<>();
  @BindView(R.id.container_root)
  View container_root;
  @BindView(R.id.et_task_query_key)
  EditText keyET;
  @BindView(R.id.iv_task_clear)
  ImageView clearIV;
  @BindView(R.id.ll_search)
  View ll_search;
  @BindView(R.id.flow_layout)
  TagFlowLayout flow_layout;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;

  CommonAdapter<LessonBean> videoAdapter;

  /**
   * The page to request. It starts at 1, is replaced by the server's page number after each
   * success, and is rolled back when a load-more fails.
   */
  int pageNumber = 1;
  int pageSize = 20;
  /**
   * The total match count from the server's pager for the last successful page. It decides when
   * load-more has run out of pages.
   */
  int totalCount;

  ProductRepository videoApi;

  TagAdapter<String> tagAdapter;

  SearchHistoryManager historyDao = new SearchHistoryManager();
  /**
   * Read once when the activity object is created, so later changes to StorageFiles.savedUserId do
   * not change whose history this screen reads and writes.
   */
  String historyOwnerId = StorageFiles.savedUserId;
  /**
   * True from the moment a search starts until a page loads successfully. afterTextChanged uses it
   * to choose between refreshing the list and going back to the history panel.
   */
  boolean searched;


  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_video;
  }

  @Override
  protected void initViews() {
    initTitleBar();

    setTitleText("搜索视频");
    // The status layer wraps the refresh layout. Its retry callback reloads page 1, the same as a
    // pull-to-refresh.
    loadService = new LoadService(mRefreshLayout);
    loadService.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadVideos(false);
      }
    });

    videoApi = new ProductRepository(SearchVideoActivity.this);

    mRefreshLayout.setEnableRefresh(true);
    mRefreshLayout.setEnableLoadMore(true);
    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadVideos(false);
      }

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Refresh and load-more share loadVideos. The flag decides whether pageNumber advances or
        // resets to 1.
        loadVideos(true);
      }
    });
    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    LinearDividerDecoration decoration = new LinearDividerDecoration(activity, RecyclerView.VERTICAL);
    decoration.setDivider(ContextCompat.getDrawable(activity, R.drawable.shape_bg_item_task_divider));
    decoration.setDrawTop(false);
    decoration.setDrawBottom(true);
    mRecyclerView.addItemDecoration(decoration);
    // Each row shows the logo through the app's image loader, plus the title and intro. Tapping a
    // row opens the detail screen for that position.
    videoAdapter = new CommonAdapter<LessonBean>(activity, R.layout.item_search_video, videoList) {
      @Override
      protected void convert(ViewHolder holder, LessonBean videoInfo, int position) {
        ImageView iv_detail = (ImageView) holder.getView(R.id.iv_detail);
        app.getImageLoader().load(activity, videoInfo.getLogo(), iv_detail);
        holder.setText(R.id.tv_title, videoInfo.getTitle());
        holder.setText(R.id.tv_content, videoInfo.getIntro());
      }
    };
    videoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        onImageAction(position);
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    mRecyclerView.setAdapter(videoAdapter);
    // The screen starts with the history panel shown and the results hidden. Each search swaps the
    // two.
    mRefreshLayout.setVisibility(View.INVISIBLE);
    ll_search.setVisibility(View.VISIBLE);

    tagAdapter = new TagAdapter<String>(historyKeywords) {

      @Override
      public View getView(FlowLayout parent, int position, String s) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_layout_grid_choose,
            parent, false);
        tv.setText(s);
        return tv;
      }

      @Override
      public void onSelected(int position, View view) {
        super.onSelected(position, view);
        // At most one tag can be selected, and a tap runs that tag's keyword as a search without
        // saving it again. onChanged then redraws the tags from historyKeywords.
        searchKeyword(historyKeywords.get(position));
        flow_layout.onChanged();
      }

      @Override
      public void unSelected(int position, View view) {
        super.unSelected(position, view);
      }
    };
    flow_layout.setMaxSelectCount(1);
    flow_layout.setAdapter(tagAdapter);

    loadHistory();
  }

  private void loadHistory() {
    subscribeWithErrorCallback(Observable.create(new ObservableOnSubscribe<List<SearchVideoEntity>>() {
      @Override
      public void subscribe(ObservableEmitter<List<SearchVideoEntity>> emitter) throws Exception {
        List<SearchVideoEntity> history = historyDao.findByUid(historyOwnerId);
        // findByUid gives null instead of an empty list; an empty history shows no tags.
        emitter.onNext(history == null ? new ArrayList<SearchVideoEntity>() : history);
      }
    }), new Consumer<List<SearchVideoEntity>>() {
      @Override
      public void accept(List<SearchVideoEntity> searchVideoEntities) throws Exception {
        // The list is replaced rather than appended to, so repeated loads do not duplicate tags.
        // On error the list is emptied and no tags are shown.
        historyKeywords.clear();
        for (SearchVideoEntity searchVideoEntity : searchVideoEntities) {
          historyKeywords.add(searchVideoEntity.getSearchName());
        }
        flow_layout.onChanged();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        historyKeywords.clear();
        flow_layout.onChanged();
      }
    });
  }

  private void searchKeyword(String keyword) {
    // setText fires afterTextChanged with non-empty text, which only makes the clear icon visible.
    // The cursor is then moved to the end of the text.
    keyET.setText(keyword);
    keyET.setSelection(keyword.length());
    this.keyword = keyword;
    showSearchResults();
  }

  public void showSearchResults() {
    ll_search.setVisibility(View.INVISIBLE);
    mRefreshLayout.setVisibility(View.VISIBLE);
    hideKeyboardFromEditText(keyET);

    loadService.showContent();
    // autoRefresh plays the refresh animation and fires the refresh listener, which calls
    // loadVideos(false) to load page 1 for the new keyword.
    mRefreshLayout.autoRefresh(0, 250, 1.5F);
    searched = true;
  }

  public void clearHistory() {
    subscribeWithErrorCallback(Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        // The in-memory tags are emptied only when deletion succeeds. An error leaves the current
        // tags on screen.
        historyDao.deleteByUid(historyOwnerId);
        emitter.onNext(true);
      }
    }), new Consumer<Boolean>() {
      @Override
      public void accept(Boolean response) throws Exception {
        historyKeywords.clear();
        flow_layout.onChanged();
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {

      }
    });
  }

  @OnClick(R.id.iv_delete)
  public void clearSearchHistory() {
    // Deleting history first asks for confirmation, and clearHistory runs only when the user
    // confirms.
    DialogUtils.showReminderDialog(activity,
        "清除历史记录", "清除历史记录",
        new ReminderDialog.ConfirmListener() {
          @Override
          public void onConfirm() {
            clearHistory();
          }
        });
  }

  @Override
  protected void initListeners() {
    keyET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // An empty box hides the clear icon and resets the keyword. If a search is still marked as
        // started, the list is refreshed with the empty keyword and the flag is cleared. Otherwise
        // the history panel returns and history is reloaded, picking up keywords saved since the
        // last load.
        if (TextUtils.isEmpty(editable.toString())) {
          clearIV.setVisibility(View.GONE);
          keyword = "";
          loadService.showContent();
          if (searched) {
            hideKeyboardFromEditText(keyET);
            mRefreshLayout.autoRefresh(0, 250, 1.5F);
            searched = false;
          } else {
            ll_search.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.INVISIBLE);
            loadHistory();
          }
        } else {
          if (clearIV.getVisibility() != View.VISIBLE)
            clearIV.setVisibility(View.VISIBLE);
        }
      }
    });

    keyET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
          case EditorInfo.IME_ACTION_NEXT:
          case EditorInfo.IME_ACTION_DONE:
            // NEXT and DONE both run the search. An empty keyword still refreshes the list, but it
            // is not saved and leaves searched false. Returning false lets the editor also apply
            // its default handling of the action.
            keyword = keyET.getText().toString().trim();
            hideKeyboardFromEditText(keyET);
            ll_search.setVisibility(View.INVISIBLE);
            mRefreshLayout.setVisibility(View.VISIBLE);

            loadService.showContent();
            mRefreshLayout.autoRefresh(0, 250, 1.5F);
            searched = !TextUtils.isEmpty(keyword);
            if (!TextUtils.isEmpty(keyword)) {
              saveHistory(keyword); // 存关键字到本地
            }
            break;
          default:
            break;
        }
        return false;
      }
    });
  }

  private void loadVideos(final boolean loadMore) {
    // Load-more advances the page before the request, and refresh resets it to 1. requestedPage
    // keeps the page actually requested, so a failure can roll back to the page before it.
    if (loadMore) {
      pageNumber++;
    } else {
      pageNumber = 1;
    }
    final int requestedPage = pageNumber;

    subscribeWithErrorCallback(videoApi.searchProducts(keyword, pageNumber, pageSize),
        new BaseResponseObserver<LessonListBean>(app) {
          @Override
          public void onSuccess(BaseResponse<LessonListBean> response) {
            searched = false;
            LessonListBean bean = response.getData();
            // The server's page number replaces the local one. Page 1 clears the list before new
            // items are added, so a refresh never mixes old and new results.
            pageNumber = bean.getPager().getPageNumber();
            totalCount = response.getData().getPager().getTotalCount();
            List<LessonBean> list = bean.getList();
            if (pageNumber == 1) {
              videoList.clear();
            }
            if ((list != null) && (list.size() > 0)) {
              videoList.addAll(list);
            }
            videoAdapter.notifyDataSetChanged();

            if (pageNumber == 1) {
              mRefreshLayout.finishRefresh();
              if (videoList.size() == 0) {
                loadService.showEmpty();
              } else {
                loadService.showContent();
              }
            } else {
              // For a load-more, this decides whether more pages remain. A total that fits in one
              // page ends load-more and resets pageNumber to 1. Otherwise, with pageSize 20 and
              // totalCount 45, page 2 gives 40 < 45 and loading continues, while page 3 gives 60
              // >= 45 and ends with no more data.
              if (totalCount <= pageSize) {
                pageNumber = 1;
                mRefreshLayout.finishLoadMoreWithNoMoreData();
              } else if (pageNumber * pageSize >= totalCount) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
              } else {
                mRefreshLayout.finishLoadMore(1000);
              }
            }
          }

          @Override
          public void showError(String errorMsg) {
            super.showError(errorMsg);
            // A failed refresh shows the error state. A failed load-more restores the previous
            // page number, so the next load-more asks for the same page again.
            if (pageNumber == 1) {
              mRefreshLayout.finishRefresh();
              loadService.showError();
            } else {
              pageNumber = requestedPage - 1;
              mRefreshLayout.finishLoadMore();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Errors raised by the stream itself are handled the same way, chosen by whether the
            // call was a load-more.
            if (loadMore) {
              pageNumber = requestedPage - 1;
              mRefreshLayout.finishLoadMore();
            } else {
              mRefreshLayout.finishRefresh();
              loadService.showError();
            }
          }
        });
  }

  @OnClick(R.id.iv_task_clear)
  public void clickClearIv() {
    // Clearing the text triggers the empty branch of afterTextChanged, which resets the keyword
    // and then either refreshes the list or shows history.
    keyET.setText("");
    keyET.requestFocus();
    clearIV.setVisibility(View.GONE);
  }

  @OnClick(R.id.tv_task_filter_btn)
  public void clickSearch() {
    // 检查关键字
    String keyword = keyET.getText().toString().trim();
    // Unlike the keyboard action, the button ignores an empty or whitespace-only keyword entirely.
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    ll_search.setVisibility(View.INVISIBLE);
    mRefreshLayout.setVisibility(View.VISIBLE);
    this.keyword = keyword;
    hideKeyboardFromEditText(keyET);
    loadService.showContent();
    mRefreshLayout.autoRefresh(0, 250, 1.5F);
    searched = true;
    saveHistory(keyword); // 存关键字到本地
  }

  private void saveHistory(final String keyword) {
    subscribeWithErrorHandling(Observable.create(new ObservableOnSubscribe<Boolean>() {
      @Override
      public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        // Adds the keyword to this user's stored history. The tags on screen do not change until
        // loadHistory runs again.
        historyDao.addSearch(historyOwnerId, keyword);
      }
    }), new Consumer<Boolean>() {
      @Override
      public void accept(Boolean response) throws Exception {

      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {

      }
    });
  }

  @Override
  public void onImageAction(int pos) {
    Intent intent = new Intent(activity, VideoDetailActivity.class);
    // The position indexes videoList directly, the same list the adapter displays.
    intent.putExtra("videoId", videoList.get(pos).getId());
    startActivity(intent);
  }
}
