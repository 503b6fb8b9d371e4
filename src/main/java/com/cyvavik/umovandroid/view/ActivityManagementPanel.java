/*
 * Shows a management panel in a WebView with an error page and a retry button. On create it sets
 * up the web view with a client that handles load errors, colors the retry button from the custom
 * theme and starts ActionLoadDataManagementPanel. loadManagementPanel loads a given URL into the
 * view. A failed main-frame load swaps the web view for the error container, and retrying restores
 * it and runs the action again. The back key walks back through the web history before closing the
 * screen.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionLoadDataManagementPanel;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityManagementPanel extends TTActionBarActivity {

    private WebView webView;
    private LinearLayout errorPageContainer;
    private UMovUtils uMovUtils;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_management_panel);

        setBackAction(LanguageService.getValue(this, "menu.managementPanel"), new ActionBack(this));
        webView = findViewById(R.id.managementPanelWebView);
        errorPageContainer = findViewById(R.id.errorPageContainer);
        uMovUtils = new UMovUtils(this);
        uMovUtils.addSettingsOnWebView(webView, getWebViewClient(), new WebChromeClient(), false);
        TextView tryAgainButton = findViewById(R.id.managementPanelTryAgain);
        // The retry text uses the theme's primary component color.
        tryAgainButton.setTextColor(new CustomThemeService(this).getCustomTheme().getComponentsPrimaryColor());
        tryAgainButton.setOnClickListener(onTryAgainLoadManagementPanel());

        executeActionToLoadManagementPanel();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            // Back goes to the previous page while there is web history and otherwise closes the
            // screen; the key is consumed in both cases.
            if(webView.canGoBack())
                webView.goBack();
            else
                finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient getWebViewClient(){
        return new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Clearing the cache and history after an error makes back close the screen
                // instead of returning to the failed page. This callback also fires for
                // failed subresources, so only a main frame failure hides the whole panel.
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame())
                    return;
                webView.clearCache(true);
                webView.clearHistory();
                webView.setVisibility(View.GONE);
                errorPageContainer.setVisibility(View.VISIBLE);
            }
        };
    }

    private View.OnClickListener onTryAgainLoadManagementPanel(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeActionToLoadManagementPanel();
            }
        };
    }

    private void executeActionToLoadManagementPanel(){
        // The cache is cleared and visibility reset before each load, so a retry after an error
        // shows the web view again instead of the error page.
        webView.clearCache(true);
        webView.setVisibility(View.VISIBLE);
        errorPageContainer.setVisibility(View.GONE);
        new ActionLoadDataManagementPanel(this).execute();
    }

    /**
     * Loads the given URL into the web view.
     */
    public void loadManagementPanel(String loginUrl){
        webView.loadUrl(loginUrl);
    }

}
