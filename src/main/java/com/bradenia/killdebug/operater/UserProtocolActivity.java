/*
 * Shows a user agreement page in a WebView whose address arrives in the "needUrl" intent extra.
 * handleIntent stores that extra and initViews loads it, so handleIntent has to run before
 * initViews. Links tapped in the page open in the same WebView. The back key steps back through
 * the WebView's history before falling through to the superclass handling.
 */
package com.bradenia.killdebug.operater;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.bradenia.killdebug.baselib.BaseActivity;

/**
 * ==============================================================
 * 描述: 用户协议
 * ===============================================================
 */
public class UserProtocolActivity extends BaseActivity {


    @BindView(R.id.web_view)
    WebView web_view;

    String url;

    WebSettings settings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected void handleIntent(Intent intent) {
        url = intent.getStringExtra("needUrl");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("用户协议");
        settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);//设置js可用
        settings.setSupportZoom(true);// 设置可以支持缩放
        settings.setBuiltInZoomControls(true);// 设置出现缩放工具
        settings.setUseWideViewPort(true);// 自适应屏幕
        //设置按照单页面显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //是否使用概览模式加载页面(所谓概览模式,就是是否将网页缩放至屏幕大小)
        settings.setLoadWithOverviewMode(true);
        //设置不显示缩放按钮
		settings.setDisplayZoomControls(false);
		web_view.loadUrl(url);
        web_view.setWebViewClient(new WebViewClient(){
			// Returning true after view.loadUrl keeps each tapped link inside this WebView. The
			// chrome client is attached only from the first tapped link onward, not for the
			// initial page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				view.setWebChromeClient(new UserProtocolChromeClient());
				return true;
			}
		});
    }

	private class UserProtocolChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

		}
	}

	//设置回退
	//覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Back is consumed only while the WebView has history to return to. Any other key, or back
		// with no history, goes to the superclass.
		if(keyCode== KeyEvent.KEYCODE_BACK && web_view.canGoBack())
		{
			//返回上一页面
			web_view.goBack();
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}

}
