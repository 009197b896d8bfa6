/*
 * Shows the page named by the "key_ulr" intent extra in a WebView with JavaScript enabled. Link
 * navigation stays inside the view, and a loading indicator is shown while each page loads. The
 * back key steps through the WebView's history before leaving the activity.
 */
package com.garlerix.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlerix.gesture.common.BaseActivity;

public class WebActivity extends BaseActivity {
	WebView webView;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setupToolbar(getString(R.string.about), null, R.drawable.fx_common_title_back);
		loadingView = findViewById(R.id.loading);
		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);

		String url = getIntent().getStringExtra("key_ulr");
		// With no URL, no client is set and nothing is loaded, but the bridge is still registered.
		if (!TextUtils.isEmpty(url)) {
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// html进行加载
					webView.loadUrl(url);
					// Returning true tells the WebView that the app has already handled the URL.
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Every page start, including loads from links inside the view, shows the
					// indicator; onPageFinished hides it again.
					loadingView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					loadingView.setVisibility(View.GONE);
				}
			});
			webView.loadUrl(url);
		}
		// Makes the bridge reachable from page scripts under the name "Android".
		webView.addJavascriptInterface(new AndroidBridge(this), "Android");
	}

	public class AndroidBridge {
		Context context;

		AndroidBridge(Context context) {
			this.context = context;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// 返回上一页面
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
