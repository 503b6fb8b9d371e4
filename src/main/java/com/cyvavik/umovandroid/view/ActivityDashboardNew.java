/*
 * Shows a single dashboard's web page in a WebView. The Dashboard arrives as a serializable extra
 * under EXTRA_DASHBOARD, as sent by ActivityDashboardsNew, and its URL is loaded after UMovUtils
 * applies the shared WebView settings. Only a progress client is supplied; it hides the toolbar
 * loading indicator when the page finishes.
 */
package com.cyvavik.umovandroid.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityDashboardNew extends TTActionBarActivity {

    public static final String EXTRA_DASHBOARD = "EXTRA_DASHBOARD";

    public ActivityDashboardNew() {
        super(true);
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // At 100 percent the loading view in the action bar's custom view is hidden;
                // lookup failures are swallowed, so the indicator simply stays.
                if (newProgress == 100)
                {
                    try {
                        View content = getSupportActionBar().getCustomView().findViewById(R.id.loadingContent);
                        content.setVisibility(View.GONE);

                    }catch(Exception e) {}
                }
            }
        };
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreateBusiness(Bundle savedInstanceState) {

        // Setting activity layout and support toolbar
        setContentView(R.layout.activity_dashboard);
        setBackAction(LanguageService.getValue(this, "menu.dashboards"), new ActionBack(this));

        // Getting values from Intent
        Dashboard dashboard = (Dashboard) getIntent().getSerializableExtra(EXTRA_DASHBOARD);

        WebView webview = (WebView) findViewById(R.id.dashboardWebview);
        // No WebViewClient is passed here, only the progress client, so links are not intercepted
        // by this screen.
        new UMovUtils(this).addSettingsOnWebView(webview, null, getWebChromeClient());
        webview.loadUrl(dashboard.getUrl());
    }
}
