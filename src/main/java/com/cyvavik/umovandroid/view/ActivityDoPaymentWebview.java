/*
 * Runs a payment page in a WebView and passes its completion URL to native code. The caller
 * supplies both the page address and the scheme prefix that marks completion; onCreateBusiness
 * stores the prefix in a field that the WebViewClient checks on every navigation. A URL with that
 * prefix is decoded and handed to ActionProcessPaymentResult, while any other URL loads in the
 * same WebView. A progress client hides the toolbar loading indicator once the page finishes.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBackFromWebPayment;
import com.cyvavik.umovandroid.action.ActionProcessPaymentResult;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityDoPaymentWebview extends TTActionBarActivity {

    public static final String EXTRA_DO_PAYMENT_URL = "EXTRA_DO_PAYMENT_URL";
    public static final String EXTRA_URL_SCHEMA = "EXTRA_URL_SCHEMA";
    /**
     * Filled from EXTRA_URL_SCHEMA before loadUrl runs, so it is set before any navigation is
     * checked; the caller must send that extra.
     */
    private String schema;

    public ActivityDoPaymentWebview() {
        super(true);
    }

    private WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Hides the action bar's loading view at full progress; any failure in the lookup
                // is ignored.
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
        setContentView(R.layout.activity_web_payment_hub_service);
        // The back button runs a payment-specific action, labelled with the payment string
        // resource.
        setBackAction(getString(R.string.payment), new ActionBackFromWebPayment(this));

        schema = getIntent().getStringExtra(EXTRA_URL_SCHEMA);
        String paymentUrl = getIntent().getStringExtra(EXTRA_DO_PAYMENT_URL);

        WebView webview = (WebView) findViewById(R.id.paymentHubServiceWebview);
        new UMovUtils(this).addSettingsOnWebView(webview, new PaymentWebViewClient(), getWebChromeClient());
        webview.loadUrl(paymentUrl);
    }

    class PaymentWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith(schema))
            {
                try {
                    // Percent escapes and '+' become characters before the action sees the URL,
                    // for example "a%20b+c" becomes "a b c".
                    String result = URLDecoder.decode(url, "ISO-8859-1");
                    ActionProcessPaymentResult actionProcessPaymentResult = new ActionProcessPaymentResult(ActivityDoPaymentWebview.this, result);
                    actionProcessPaymentResult.execute();

                } catch (Exception e) { }
            } else {
                view.loadUrl(url);
            }

            // True means the app handled the navigation, both for the result URL and for the
            // reload in the else branch.
            return true;
        }
    }
}
