/*
 * Shows a web route-planning page in a WebView and passes the route the page picks back to the
 * app. onCreateBusiness takes the page URL from the intent and the routing parameters from the
 * TaskExecutionManager singleton. It sets up the back action and a try-again link, then calls
 * loadWebRouter. loadWebRouter clears the shared error flag, installs a new WebViewClient and
 * loads the page. When loading finishes without a main-frame error, the client pushes the
 * parameters into the page's setRoutingParameters function. Navigations to the app's own scheme
 * are decoded and given to ActionProcessWebRouterResult, and other URLs are loaded in the same
 * view.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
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
import com.cyvavik.umovandroid.action.ActionProcessWebRouterResult;
import com.cyvavik.umovandroid.action.ActionShowWebRouter;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityWebRouter extends TTActionBarActivity {

    private WebView webView;
    private LinearLayout errorPageContainer;
    private CustomTheme customTheme;
    private SettingsPropertiesService settingsPropertiesService;

    /**
     * This flag is set by the client's onReceivedError and cleared by loadWebRouter. While it is
     * set, onPageFinished leaves the error container visible and does not pass parameters.
     */
    private boolean webRouterReceivedError;

    public static final String EXTRA_WEBROUTER_URL = "webRouterUrl";
    public static final String EXTRA_CURRENT_ACTIVITY_TYPE = "currentActivityType";

    private String getSchema() {
        return settingsPropertiesService.getSettingsProperties().getCompilation().toLowerCase() + "://";
    }

    /**
     * routingParams is pasted as-is into a JavaScript call, so it must be valid script text such
     * as JSON. A null value becomes setRoutingParameters(null) through string concatenation.
     */
    private WebViewClient getWebViewClient(final String routingParams) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (!webRouterReceivedError) {
                    errorPageContainer.setVisibility(View.GONE);
                    webView.loadUrl("javascript:setRoutingParameters(" + routingParams + ");");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Failures of sub-resources such as images or scripts are ignored. Only a failure
                // of the page itself switches to the error view.
                if (!request.isForMainFrame()) {
                    return;
                }

                webRouterReceivedError = true;

                webView.setVisibility(View.GONE);
                errorPageContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith(getSchema())) {
                    try {
                        // The whole URL, scheme prefix included, is percent-decoded as ISO-8859-1;
                        // for example, "%7B" becomes "{". The result is passed on as the JSON
                        // text.
                        String webRouterJson = URLDecoder.decode(url, "ISO-8859-1");
                        // The filters are set on WebRouterManager before the action runs. The
                        // radius option wins over the current-date option, and neither is ever
                        // reset to false here.
                        applyRoutingFilters();

                        new ActionProcessWebRouterResult(ActivityWebRouter.this, webRouterJson).execute();
                    } catch (Exception e) {
                    }
                } else {
                    webView.loadUrl(url);
                }

                // Returning true stops the WebView from navigating by itself. Every URL is
                // therefore either handled by the app or reloaded through loadUrl above.
                return true;
            }

            private void applyRoutingFilters() {
                if (systemParametersService.getSystemParameters().isShouldDoRoutingWithRadius()) {
                    WebRouterManager.getInstance().setFilterTasksByRadiusRoute(true);
                } else if (systemParametersService.getSystemParameters().isRoutingFormTypeIsUntilCurrentDate()) {
                    WebRouterManager.getInstance().setFilterTasksByCurrentDate(true);
                }
            }
        };
    }

    public void loadWebRouter(String webRouterUrl, String routingParams) {
        // The flag is cleared before each load, so an error from an earlier attempt does not block
        // onPageFinished for this one.
        webRouterReceivedError = false;
        webView.loadUrl("");
        webView.setVisibility(View.VISIBLE);
        errorPageContainer.setVisibility(View.GONE);

        // A new client is installed on every load so that it captures this call's routingParams.
        new UMovUtils(this).addSettingsOnWebView(webView, getWebViewClient(routingParams), new WebChromeClient());

        webView.loadUrl(webRouterUrl);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webrouter);

        String webRouterUrl = getIntent().getStringExtra(EXTRA_WEBROUTER_URL);
        String routingParams = TaskExecutionManager.getInstance().getWebRouterData();
        // The shared value is cleared once read, so this screen consumes it a single time.
        TaskExecutionManager.getInstance().setWebRouterData(null);

        final ActivityType activityType =
                (ActivityType) getIntent().getSerializableExtra(EXTRA_CURRENT_ACTIVITY_TYPE);

        setBackAction(
                LanguageService.getValue(this, "general.router"),
                new ActionBack(this)
        );

        customTheme = new CustomThemeService(this).getCustomTheme();
        settingsPropertiesService = new SettingsPropertiesService(this);

        webView = findViewById(R.id.webRouterWebView);
        errorPageContainer = findViewById(R.id.errorPageContainer);

        TextView tryAgainTextView = findViewById(R.id.webRouterTryAgain);
        tryAgainTextView.setTextColor(customTheme.getComponentsPrimaryColor());
        tryAgainTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying does not reload here. It runs ActionShowWebRouter again with
                        // the intent's activity type, which may be null.
                        new ActionShowWebRouter(ActivityWebRouter.this,
                                activityType == null ? null : activityType).execute();
                    }
                }
        );

        loadWebRouter(webRouterUrl, routingParams);
    }
}
