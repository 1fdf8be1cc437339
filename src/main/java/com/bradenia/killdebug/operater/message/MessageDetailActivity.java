/*
 * Shows one message's rich-text content, received from the list screen as a parcelable, and tells
 * the server it was read when needed. initViews depends on the fields set in handleIntent. It
 * renders the content with RichText, scales oversized images to the screen width and opens tapped
 * images in PictureDetailActivity. Only an unread message triggers the mark-read request in
 * loadDetail; otherwise the content is shown straight away.
 */
package com.bradenia.killdebug.operater.message;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.status.layout.callback.OnRefreshListener;
import com.status.layout.core.LoadService;
import com.bradenia.killdebug.baselib.BaseActivity;
import com.bradenia.killdebug.baselib.PictureDetailActivity;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.ImageBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.network.BaseResponseObserver;
import com.bradenia.killdebug.baselib.util.ScreenUtils;
import com.bradenia.killdebug.operater.R;
import com.bradenia.killdebug.operater.bean.MessageBean;
import com.bradenia.killdebug.operater.repository.MessageRepository;
import com.zzhoujay.richtext.CacheType;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BaseActivity {


    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.container_root)
    View container_root;
    MessageRepository presenter;
    MessageBean message;

    String msgId;
    int isRead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        msgId = intent.getStringExtra("msgId");
        message = intent.getParcelableExtra("detailBean");
        // The list marks its row read before opening this screen, so it passes the earlier flag.
        isRead = intent.getIntExtra("isRead", message == null ? 0 : message.getIsRead());
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("消息详情");
        // The load service covers the root container, and its retry callback resends the mark-read
        // request.
        loadService = new LoadService(container_root);
        loadService.showLoading();
        loadService.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });

        presenter = new MessageRepository(this);
        // A missing message renders an empty string rather than failing.
        String s = message != null ? message.getContent() : "";
        RichText.initCacheDir(activity);
        // Renders the content into tv_content with automatic image fixing off and caching set to
        // none; image sizes come from onSizeReady below.
        RichText.from(s).autoFix(false).fixImage(new ImageFixCallback() {
            @Override
            public void onInit(ImageHolder imageHolder) {

            }

            @Override
            public void onImageReady(ImageHolder imageHolder, int width, int height) {

            }

            @Override
            public void onSizeReady(ImageHolder imageHolder, int width, int height, ImageHolder.SizeHolder sizeHolder) {
                // shrink images wider than the screen, keeping the aspect ratio
                int deviceWidth = ScreenUtils.getScreenWidth(activity);
                // Example: on a 1080-pixel-wide screen, an image 2160 by 1000 gets sc 0.5 and
                // becomes 1080 by 500. An image 800 wide gives sc above 1 and keeps its size, and
                // so does a zero width, since float division then yields infinity.
                float sc = (float) deviceWidth / (float) width * 1.0f;
                if (sc < 1) {
                    width = deviceWidth;
                    height = (int) (height * sc);
                }
                sizeHolder.setSize(width, height);

            }

            @Override
            public void onFailure(ImageHolder imageHolder, Exception e) {

            }

            @Override
            public void onLoading(ImageHolder imageHolder) {

            }
        }).resetSize(true).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> imageUrlList, int index) {
                // Wraps every image URL of the message so the viewer can page through all of them.
                // It opens at the tapped index with deletion disabled, and request code 500 tags
                // the result.
                ArrayList<ImageBean> imgList = new ArrayList<>();
                for (String s : imageUrlList) {
                    imgList.add(new ImageBean(Uri.parse(s), s));
                }
                Intent intent = new Intent(activity, PictureDetailActivity.class);
                intent.putExtra("currentItem", index);
                intent.putExtra("dataList", imgList);
                intent.putExtra("deleteFlag", false);
                startActivityForResult(intent, 500);
            }
        }).cache(CacheType.none).into(tv_content);
        // Only an unread message (flag 0 from the list) needs the mark-read call. A read message,
        // or a missing one, shows the content immediately.
        if (message != null && isRead == 0) {
            loadDetail();
        } else {
            loadService.showContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears RichText state tied to this activity once it is destroyed.
        RichText.clear((Object) activity);

    }


    /**
     * Despite its name, this sends the mark-read request for msgId and does not refetch the
     * content. Content is shown on success; on failure the error view offers a retry through the
     * load service's refresh callback.
     */
    private void loadDetail() {
        subscribe(presenter.markNoticeRead(msgId),
                new BaseResponseObserver<ResultBean>(app) {
                    @Override
                    public void showError(String s) {
                        super.showError(s);
                        loadService.showError();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ResultBean> baseResponse) {
                        loadService.showContent();
                    }
                });
    }
}
