/*
 * Shows a field's web content either inside an embedded WebView or behind the inherited multimedia
 * button, chosen by the section field's web opening mode "W". createView finds the layout's views,
 * and in web mode it shows a loading indicator, hides the button, sets up the WebView with the
 * inner client and calls updateMultimediaComponents to load the answer. The answer is loaded as
 * inline HTML for subtype "H", wrapped in an image page for remote .jpg/.jpeg/.png URLs, or loaded
 * directly otherwise. The inner client hides the loading views when a page finishes, and on a host
 * lookup failure it shows an error layout whose reload button loads again.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.util.UMovUtils;

public abstract class TTMultiMediaWebNew extends  TTMultiMediaNew{
	private ProgressBar progressBar;
	private RelativeLayout loadingUrlLayout;
	private TextView loadingUrlTextView;
	private TextView weblinkTextView;
	private WebView webView;
	private LinearLayout errorPageLayout;
	private TextView reloadButton;
	private LinearLayout progressBarsLayout;
    
	public TTMultiMediaWebNew(Field field, TaskExecutionManager taskEngine) {
		super(field, taskEngine);
	}

	/**
	 * Tints the spinner with the theme's primary color; progressBar must already be assigned, so
	 * this runs only after the lookup in createView.
	 */
	private void paintProgressBarWithPrimaryColorTheme() {
		CustomThemeService customThemeService = new CustomThemeService(activity);
        CustomTheme customTheme = customThemeService.getCustomTheme(); 
		progressBar.getIndeterminateDrawable().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View createView(Activity activity, boolean performClick) {
		 View componentView = super.createView(activity, performClick);
		// When the superclass created no view, every view field here stays null and the view is
		// returned untouched.
		if (!isComponentViewCreated()) {
			return componentView;
		}
		progressBar = (ProgressBar) componentView.findViewById(R.id.downloadingUrlProgressBar);
		paintProgressBarWithPrimaryColorTheme();
		loadingUrlTextView = (TextView) componentView.findViewById(R.id.loadingUrlTextView);
		weblinkTextView = (TextView) componentView.findViewById(R.id.textBtnWeblink);
		errorPageLayout = (LinearLayout) componentView.findViewById(R.id.errorPage);
		reloadButton = (TextView) componentView.findViewById(R.id.buttonReloadWebViewPage);
		loadingUrlLayout = (RelativeLayout) componentView.findViewById(R.id.layoutLoadingUrl);
		progressBarsLayout = (LinearLayout) componentView.findViewById(R.id.linearLayoutWithProgressBarsAndWebLinkButton);
		
		// Reloading runs updateMultimediaComponents again, which hides the error layout before
		// loading.
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realoadPage();
			}
		});
		// Only mode "W" embeds the page; with any other value webView stays null, so
		// updateMultimediaComponents never loads anything.
		if(getSectionField().getWebOpeningMode().equals("W")){
			// MultimediaWebViewClient.onPageFinished hides these loading views again.
			showLoadingUrl(componentView);
			multimediaButton.setVisibility(View.GONE);
			webView = (WebView)componentView.findViewById(R.id.ttMultimediaWebView);
			UMovUtils utils = new UMovUtils(activity);
			utils.addSettingsOnWebView(webView, new MultimediaWebViewClient(), new WebChromeClient());
			webView.setVisibility(View.VISIBLE);
			setFocus(webView, performClick);
			// Has to come after the WebView is made visible, because updateMultimediaComponents
			// loads only into a visible WebView.
			updateMultimediaComponents();
		}
		
        // In web mode the button was set to GONE above, so the label appears only on the button
        // path.
        if(multimediaButton.getVisibility() == View.VISIBLE){
        	weblinkTextView.setVisibility(View.VISIBLE);
        	weblinkTextView.setText(getContext().getResources().getString(R.string.btnWebLinkshowContent));
        }
		return componentView;
	}

	private void showLoadingUrl(View componentView) {
		progressBarsLayout.setVisibility(View.VISIBLE);
		loadingUrlLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		loadingUrlTextView.setText(componentView.getResources().getString(R.string.loadingUrlTTMultimediaWeb));
		loadingUrlTextView.setTextColor(componentView.getResources().getColor(R.color.black_1));
	}
	
	public void realoadPage() {
		updateMultimediaComponents();
	}
	
	@Override
	protected void updateMultimediaComponents() {
		super.updateMultimediaComponents();
		if(webView != null && webView.getVisibility() == View.VISIBLE){
			errorPageLayout.setVisibility(View.GONE);
			// Hiding the error layout first means a reload after a failure clears the previous
			// error.
			loadOnMultimediaWebView(getAnswer());
		}
	}
	
	private void loadOnMultimediaWebView(String url){
		// For subtype "H" the answer is markup rather than a URL and is loaded with a null base
		// URL.
		if(getField().getSubType().equalsIgnoreCase("H")){
			webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		}else{		
			if(urlIsAnImage(url) && !isLocalFileURI(url)){
				webView.loadData( mountHTMLToImage(url), "text/html; charset=UTF-8", null); 
			}else{
				webView.loadUrl(url);
			}
		}
	}
	
	@SuppressLint("DefaultLocale")
	private boolean isLocalFileURI(String url) {
		return url.toLowerCase().startsWith("file://" );
	}
	
	private String mountHTMLToImage(String url){
		// The URL is HTML-encoded so quotes in it cannot end the src attribute; the image is
		// stretched to the full width.
		String html = "<html> <head> <style type='text/css'>body{margin:auto auto;text-align:center;} img{width:100%;} </style> </head> <body> <img src='"+ TextUtils.htmlEncode(url) +"'/> </body> </html>";
		return html;
	}

	private boolean urlIsAnImage(String url) {
		// The suffix check is case-sensitive, so "a.PNG" or "a.png?x=1" is not treated as an
		// image.
		return url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png");
	}
	
	private class MultimediaWebViewClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBarsLayout.setVisibility(View.GONE);
			loadingUrlLayout.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView follow links in HTML content itself. Other subtypes
			// handle navigation here, loading into the same view, and return true.
			if (getField().getSubType().equalsIgnoreCase("H")) {
				return false;
			}
			if( urlIsAnImage(url)) {
				view.loadData( mountHTMLToImage(url), "text/html; charset=UTF-8", null); 
			}else {
				view.loadUrl(url);
			}
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Only a host lookup failure blanks the page and shows the error layout; other error
			// codes leave the WebView as it is.
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				webView.loadUrl("about:blank");
				errorPageLayout.setVisibility(View.VISIBLE);
			}
		}

	}
}
