package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionDownloadActivityHistoricalFromGraphQL;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityExecutionsOnDashboard extends TTActionBarActivity {

    public static final String EXECUTIONS_ON_DASHBOARD_URL = "EXECUTIONS_ON_DASHBOARD_URL";

    public ActivityExecutionsOnDashboard() {
        super(true);
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Only the final progress value hides the toolbar loading view; if the action bar
                // or its custom view is absent the error is printed and the screen carries on.
                if (newProgress == 100)
                {
                    try {
                        View content = getSupportActionBar().getCustomView().findViewById(R.id.loadingContent);
                        content.setVisibility(View.GONE);

                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_show_activity_historicals_on_dashboard);
        setBackAction(getString(R.string.lastExecutions), new ActionBack(this));

        WebView webview = (WebView) findViewById(R.id.dashboardWebView);
        new UMovUtils(this).addSettingsOnWebView(webview, new ExecutionsWebViewClient(), getWebChromeClient());
        // The URL is read straight from the intent, so the caller must put it under
        // EXECUTIONS_ON_DASHBOARD_URL.
        webview.loadUrl(getIntent().getStringExtra(EXECUTIONS_ON_DASHBOARD_URL));
    }

    class ExecutionsWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("umovme://"))
            {
                try {
                    // The action receives the decoded URL, with escapes like %20 turned into
                    // spaces.
                    String result = URLDecoder.decode(url, "ISO-8859-1");
                    ActionDownloadActivityHistoricalFromGraphQL actionDownloadActivityHistoricalFromGraphQL = new ActionDownloadActivityHistoricalFromGraphQL(ActivityExecutionsOnDashboard.this, result);
                    actionDownloadActivityHistoricalFromGraphQL.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }

            // Returning true keeps WebView from loading the URL itself; this method has already
            // handled it.
            return true;
        }
    }

}
