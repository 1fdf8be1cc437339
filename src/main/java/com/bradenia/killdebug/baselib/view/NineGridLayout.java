/*
 * Lays out a list of image entries as a grid of square cells, with an optional delete icon on each
 * cell's top-right corner. The entries live in one shared list instance that setUrlList refills.
 * The first onLayout records the width and posts the first build, and after that each setUrlList
 * posts a rebuild. A build removes every child, works out rows and columns, sets this view's own
 * layout height, and places each cell by calling layout on it directly. Subclasses load the
 * pictures, size a lone image and handle clicks through the three abstract callbacks.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public abstract class NineGridLayout extends ViewGroup {

  private int maxCount = 20;// 最大显示图片数量
  private int everyRowCount = 4;//每行显示图片数量

  private float spacing;// 宫格间距
  private boolean showAll = false;

  /**
   * True until the first onLayout. While it is true, setUrlList only stores the entries and leaves
   * the build to onLayout, which supplies layoutWidth.
   */
  private boolean pendingLayout = true;
  // 宫格布局参数
  private int columnCount;
  private int rowCount;
  private Drawable clearIv;
  private boolean showClearIv;
  private float clearIvWidth;
  private float clearIvHeight;
  /**
   * Width from the most recent onLayout bounds; every cell size is derived from it.
   */
  private int layoutWidth;
  // 初始化默认参数
  private ArrayList<ImageBean> urlList = new ArrayList<>();
  int itemPosition = -1;
  protected Context context;
  boolean added;

  public NineGridLayout(Context context) {
    super(context);
    init(context);

  }

  /**
   * Reads spacing (default 3 px), icon width and height (default 40 dp each), the icon drawable
   * and the show flag from XML. The one-argument constructor leaves spacing and icon sizes at 0
   * and the icon hidden.
   */
  public NineGridLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context
        .obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
    spacing = typedArray.getDimension(R.styleable.NineGridLayout_sapcing, 3);

    clearIvWidth = typedArray.getDimension(R.styleable.NineGridLayout_clearIvWidth,
        DensityUtils.dpToPx(context, 40));
    clearIvHeight = typedArray.getDimension(R.styleable.NineGridLayout_clearIvHeight,
        DensityUtils.dpToPx(context, 40));
    clearIv = typedArray.getDrawable(R.styleable.NineGridLayout_clearIv);
    showClearIv = typedArray.getBoolean(R.styleable.NineGridLayout_showClearIv, false);
    typedArray.recycle();
    init(context);
  }

  public void setMaxCount(int maxCount) {
    this.maxCount = maxCount;
  }

  public void setEveryRowCount(int everyRowCount) {
    this.everyRowCount = everyRowCount;
  }

  public ArrayList<ImageBean> getUrlList() {
    return urlList;
  }

  /**
   * The list is empty at construction, so the view starts GONE until setUrlList supplies entries.
   */
  private void init(Context context) {
    this.context = context;
    if (countImages(urlList) == 0) {
      setVisibility(GONE);
    }
  }

  /**
   * Measuring is left to the base class; the height the parent works from comes from the layout
   * params that each build writes.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * With icons shown, the gap grows by half the icon size, which is the part of an icon that
   * sticks out past a cell's corner.
   */
  public float getExtraHeightSpacing() {
    if (showClearIv) {
      return spacing + clearIvHeight/2;
    }
    return spacing;
  }
  public float getExtraWidthSpacing() {
    if (showClearIv) {
      return spacing + clearIvWidth/2;
    }
    return spacing;
  }
  /**
   * Cell side is the width, less half an icon width when icons show, less everyRowCount - 1 gaps,
   * split over everyRowCount cells. Example: width 400, spacing 3, no icon and 4 per row gives
   * (400 - 9) / 4 = 97.75. With a 40 px icon it gives (380 - 3 * 23) / 4 = 77.75. Cells keep this
   * size even when a row holds fewer images.
   */
  public float getSingleWidth() {
    float singleWidth = layoutWidth;
    if (showClearIv) {
      singleWidth -= getExtraWidth();
    }
    singleWidth = (singleWidth - getExtraWidthSpacing() * ( everyRowCount- 1)) / everyRowCount;
    return singleWidth;
  }

  public float getExtraWidth() {
    return clearIvWidth/2;
  }

  public float getExtraHeight() {
    return clearIvHeight/2;
  }

  /**
   * Records the width on every pass but builds here only once. Children are not repositioned in
   * this method, since each one got its bounds from layout() during the build.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    layoutWidth = r - l;
    if (pendingLayout) {
      postLayoutImages();
      pendingLayout = false;
    }
  }

  /**
   * 图片之间的间距
   */
  public void setSpacing(float spacing) {
    this.spacing = spacing;
  }

  public void setIsShowAll(boolean isShowAll) {
    this.showAll = isShowAll;
  }

  public void setItemPosition(int itemPosition) {
    this.itemPosition = itemPosition;
  }

  public void setIsAdded(boolean isAdded) {
    this.added = isAdded;
  }

  /**
   * 设置显示的图片url，异步显示图片
   */
  public void setUrlList(List<ImageBean> pathList) {
    int newImageCount = countImages(pathList);
    if (newImageCount == 0) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);

    ArrayList<ImageBean> newList = new ArrayList<>(pathList);
    this.urlList.clear();
    this.urlList.addAll(newList);

    if (!pendingLayout) {
      postLayoutImages();
    }
  }

  /**
   * Queues the build on the view's message queue, with the TimerTask used only as a Runnable, so
   * it runs after the current layout pass rather than inside it.
   */
  public void postLayoutImages() {
    post(new TimerTask() {
      @Override
      public void run() {
        layoutImages();
      }
    });
  }

  /**
   * 从头存入图片
   */
  private void layoutImages() {
    // Each build starts from scratch: all old cells and delete icons are dropped.
    removeAllViews();
    int imageCount = countImages(urlList);
    if (imageCount > 0) {
      setVisibility(VISIBLE);
    } else {
      setVisibility(GONE);
    }
    // A single image skips the grid. Its cell gets origin bounds, and onSingleImageLayout decides
    // whether it goes through addImage (true) or is added with those bounds (false).
    if (imageCount == 1) { // 显示一张图片
      Uri uri = urlList.get(0).getUri();
      RatioImageView imageView = createImageView(0, uri);
      ViewGroup.LayoutParams layoutParams = getLayoutParams();
      float singleWidth = getSingleWidth();
      float singleHeight = singleWidth;

      if (showClearIv) {
        singleHeight += getExtraHeight();
      }
      // This view's height becomes one cell, plus half an icon height when icons show.
      layoutParams.height = (int) singleHeight;
      setLayoutParams(layoutParams);
      imageView.layout(0, 0, (int) singleWidth, layoutParams.height);
      if (onSingleImageLayout(imageView, uri, layoutWidth)) {//true 改变大小；false 没有改变
        addImage(imageView, 0, uri, false);
      } else {
        addView(imageView);
      }
    } else { // 显示多张图片
      // Rows and columns are fixed first, since indexToRowCol and updateHeight both read them.
      computeGrid(imageCount);
      updateHeight();
      for (int i = 0; i < imageCount; i++) {
        Uri uri = urlList.get(i).getUri();
        // With maxCount 20 and 25 images, indices 0 to 18 are added normally, and index 19 is
        // added with the hint flag set before the loop breaks, so 20 cells are built. With 20 or
        // fewer images, every one is added.
        if (!showAll) {
          if (i < maxCount-1) {
            //创建图片
            RatioImageView imageView = createImageView(i, uri);
            //添加普通图片
            addImage(imageView, i, uri, false);
          } else {
            //超过最大数量时只添加到最后一张
            if (imageCount > maxCount) {
              RatioImageView imageView = createImageView(i, uri);
              addImage(imageView, i, uri, true);
              break;
            } else {
              RatioImageView imageView = createImageView(i, uri);
              addImage(imageView, i, uri, false);
            }
          }
        } else {
          // showAll builds every entry regardless of maxCount.
          RatioImageView imageView = createImageView(i, uri);
          addImage(imageView, i, uri, false);
        }
      }
    }

  }

  /**
   * Height is rowCount cells plus spacing between rows. Example: 3 rows of 97.75 px with spacing 3
   * and no icon gives 97.75 * 3 + 3 * 2 = 299.25, stored as 299.
   */
  private void updateHeight() {
    float singleWidth = getSingleWidth();
    float singleHeight = singleWidth ;
    if (showClearIv) {
      singleHeight += getExtraHeight();
    }
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    layoutParams.height = (int) (singleHeight * rowCount + spacing * (rowCount - 1));
    setLayoutParams(layoutParams);
  }

  /**
   * The listener captures this cell's index and URI and passes along the shared list as it stands
   * at click time.
   */
  private RatioImageView createImageView(final int index, final Uri uri) {
    RatioImageView imageView = new RatioImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        onImageClick(index, uri, urlList);
      }
    });
    return imageView;
  }

  /**
   * 按位置布局并添加图片，需要时添加删除按钮
   */
  private void addImage(RatioImageView imageView, final int i, Uri uri, boolean isHint) {
    // Bounds come from the grid position: left = (cell + horizontal gap) * col and top = (cell +
    // vertical gap) * row. With icons shown, top is pushed down by half an icon height, so a
    // top-row icon starts at y = 0.
    float singleWidth = getSingleWidth();
    float extraWidthSpacing = getExtraWidthSpacing();
    float extraHeightSpacing = getExtraHeightSpacing();

    int[] position = indexToRowCol(i);
    //存i
    int row = position[0];
    int col = position[1];

    int left = (int) ((singleWidth + extraWidthSpacing) * col );
    int top;
    if (showClearIv) {
      top = (int) ((singleWidth + extraHeightSpacing) * row + getExtraHeight());
    } else {
      top = (int) ((singleWidth + extraHeightSpacing) * row);
    }

    int right = left + (int) singleWidth;
    int bottom = top + (int) singleWidth;
    imageView.layout(left, top, right, bottom);
    addView(imageView);
    // The icon box is centred on the cell's top-right corner: it starts half an icon left of and
    // above that corner and is one icon wide and high.
    if (showClearIv && uri != null) {
      ImageView deleteIv = new ImageView(context);
      int imageNumLeft = (int) (right - clearIvWidth/2);
      int imageNumTop = (int) (top - clearIvHeight/2);
      int imageNumRight = (int) (imageNumLeft + clearIvWidth);
      int imageNumBottom = (int) (imageNumTop + clearIvHeight);
      deleteIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      if (clearIv != null) {
        deleteIv.setImageDrawable(clearIv);
      }
      deleteIv.setClickable(true);
      deleteIv.layout(imageNumLeft, imageNumTop, imageNumRight, imageNumBottom);
      // The entry is captured as an object, so the click removes that entry rather than whatever
      // sits at index i later.
      final ImageBean bean = urlList.get(i);
      deleteIv.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Removes the entry this cell was built for, then posts this same
          // list instance. The grid is not rebuilt here.
          urlList.remove(bean);
          EventBus.getDefault().post(urlList);
        }
      });
      addView(deleteIv);
    }

    // Called last, once the cell and any icon are already children, so the subclass loads into a
    // view that is in place.
    onImageBound(imageView, uri);
  }

  /**
   * 根据顺序返回二维数组下标
   */
  private int[] indexToRowCol(int index) {
    // Scans row by row for the cell whose flat index is columnCount * row + col: index 6 with 4
    // columns gives row 1, column 2. An index beyond the grid falls through and yields row 0,
    // column 0.
    int row = 0;
    int col = 0;
    int[] position = new int[2];
    outer:
    for (int i = 0; i < rowCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        if (columnCount * i + j == index) {
          row = i;
          col = j;
          break outer;
        }
      }
    }
    position[0] = row;
    position[1] = col;
    return position;
  }

  /**
   * 根据图片数量计算一维数组的行列位置
   */
  private void computeGrid(int length) {
    // With everyRowCount 4, 3 images give 1 row of 3 columns and 6 images give 2 rows of 4. 10
    // images give 4 columns and 10 / 4 = 2 rows plus one for the remainder, so 3 rows. Without
    // showAll, the count is first capped at maxCount.
    if (length <= everyRowCount) {
      rowCount = 1;
      columnCount = length;
    } else if (length <= everyRowCount * 2) {
      rowCount = 2;
      columnCount = everyRowCount;
    } else {
      columnCount = everyRowCount;
      if (showAll) {
        rowCount = length / everyRowCount;

        if (length % everyRowCount > 0) {
          rowCount++;
        }
      } else {
        rowCount = Math.min(length, maxCount) / everyRowCount;

        if (Math.min(length, maxCount) % everyRowCount > 0) {
          rowCount++;
        }
      }
    }
  }

  /**
   * 计算传入的图片数量；
   */
  private int countImages(List<ImageBean> imageUrls) {
    // Null and empty lists both count as 0.
    int imageCount = 0;
    if (imageUrls != null && imageUrls.size() != 0) {
      imageCount = imageUrls.size();
    }
    return imageCount;
  }

  /**
   * 如果只有一张图片，则需要单独对这一张图片设置一个显示宽高，当然会根据测量结果改变大小
   * @param imageView
   * @param url
   * @param singleImageWidth
   * @return true 改变大小；false 没有改变
   */
  protected abstract boolean onSingleImageLayout(RatioImageView imageView, Uri url, int singleImageWidth);

  /**
   * 图片绑定，自行加载显示图片
   */
  protected abstract void onImageBound(RatioImageView imageView, Uri uri);

  /**
   * 图片的点击事件回调
   */
  protected abstract void onImageClick(int index, Uri uri, ArrayList<ImageBean> urlList);
}
