/*
 * Same screen as SecondWebPageActivity, with its own address and title resources. The page loads
 * in a WebView under a toolbar whose up arrow finishes the activity. A load error shows an error
 * view, and its retry button hides that view and reloads. JavaScript is enabled and the cache is
 * skipped on every load.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.app.ActionBar;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class WebPageActivity extends ToolbarActivity {
	/**
	 * Resolved once at class load from the app context, so every instance of this screen opens the
	 * same address.
	 */
	private static final String url = AppContext.getContext().getString(R.string.vb);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c3);

		Toolbar toolbar = findViewById(R.id.alv);
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setTitle(getString(R.string.va));
		toolbar.setNavigationOnClickListener(
				new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						finish();
					}
				});

		final View errorView = findViewById(R.id.a3p);

		final WebView webView = findViewById(R.id.anx);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Skipping the cache means a retry after an error goes to the network again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public final boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
				// Keeps link navigation inside this WebView; returning true marks the load as
				// handled.
				view.loadUrl(loadingUrl);

				return true;
			}

			@Override
			public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				errorView.setVisibility(View.VISIBLE);
			}

			@Override
			public final void onReceivedError(
					WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				errorView.setVisibility(View.VISIBLE);
			}
		});

		webView.loadUrl(url);

		Button retryButton = findViewById(R.id.a3o);
		retryButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// The view becomes INVISIBLE rather than GONE, so the layout keeps its
						// space during the reload.
						errorView.setVisibility(View.INVISIBLE);
						webView.loadUrl(url);
					}
				});
	}
}
