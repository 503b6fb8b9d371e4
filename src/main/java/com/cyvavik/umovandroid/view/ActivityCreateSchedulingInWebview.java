package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBackFromWebCreateScheduling;
import com.cyvavik.umovandroid.action.ActionProcessCreateSchedulingResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityCreateSchedulingInWebview extends TTActionBarActivity {

    /**
     * Intent extra key under which the caller passes the address of the scheduling page.
     */
    public static final String CREATE_SCHEDULING_URL = "CREATE_SCHEDULING_URL";
    /**
     * Prefix that marks a navigation as the flow's result rather than a page to display.
     */
    private String schema = "umovme://";

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Progress reports 100 only when loading completes; the lookup sits in a try so a
                // missing action bar or custom view leaves the indicator as it is instead of
                // crashing.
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
    public void onCreateBusiness(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_create_scheduling_webview);
        // The back button runs a dedicated action, not a plain finish, with a translated label.
        setBackAction(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"), new ActionBackFromWebCreateScheduling(this));

        String url = getIntent().getStringExtra(CREATE_SCHEDULING_URL);

        WebView webview = (WebView) findViewById(R.id.createSchedulingWebview);
        // Settings and clients go on before loadUrl so the first load already passes through them.
        new UMovUtils(this).addSettingsOnWebView(webview, new SchedulingWebViewClient(), getWebChromeClient());
        webview.loadUrl(url);
    }

    class SchedulingWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith(schema)){
                try {
                    URLDecoder.decode(url, "ISO-8859-1");
                    ActionProcessCreateSchedulingResult actionProcessCreateSchedulingResult = new ActionProcessCreateSchedulingResult(ActivityCreateSchedulingInWebview.this);
                    actionProcessCreateSchedulingResult.execute();

                } catch (Exception e) { }


            } else {
                view.loadUrl(url);
            }

            // Returning true tells WebView the app handled the navigation itself, which holds in
            // both branches.
            return true;
        }
    }
}
