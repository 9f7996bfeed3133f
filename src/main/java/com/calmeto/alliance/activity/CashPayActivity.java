/*
 * Opens the URL passed in the intent in a WebView, keeps link navigation inside that view, and
 * copies page progress and title into the screen's own progress bar and title view. With no URL it
 * shows an error dialog instead and loads nothing.
 */
package com.calmeto.alliance.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmeto.alliance.R;
import com.calmeto.alliance.util.IconFontUtil;

public class CashPayActivity extends BaseAbActivity {

	@BindView(R.id.wv_cash_pay)
	WebView wv_cash_pay;

	@BindView(R.id.pb_pay_progress)
	ProgressBar pb_pay_progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_pay);
		ButterKnife.bind(this);
		setSupportActionBar((Toolbar) findViewById(R.id.base_bar));
		// The action bar's own title is blanked. tv_title shows the page title once the WebView
		// reports it.
		getSupportActionBar().setTitle("");
		IconFontUtil.applyIconFont(this, tv_back_ic);
		loadPage();
	}

	private void loadPage() {
		String url = getIntent().getStringExtra("key_url");
		if (url != null) {
			wv_cash_pay.loadUrl(url);
			wv_cash_pay.getSettings().setJavaScriptEnabled(true);
			wv_cash_pay.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link here and returning true keeps navigation in this WebView
					// rather than handing it to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The bar is hidden when a page finishes and shown again when the next one
					// starts, so each followed link shows its own progress.
					pb_pay_progress.setVisibility(View.GONE);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					pb_pay_progress.setVisibility(View.VISIBLE);
				}
			});
			wv_cash_pay.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// The WebView reports progress from 0 to 100, and that value goes straight to
					// the bar.
					pb_pay_progress.setProgress(newProgress);
				}

				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					tv_title.setText(title);
				}
			});
		} else {
			showConfirmDialog("地址无效");
		}

	}

}
