// Stand-in for the Fenvilix push SDK's web page screen (not served by any registry).
package br.com.fenvilix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/** Shows the page of the push message's "url" extra. */
public class FenvilixFragmentWebView extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        if (getArguments() != null && getArguments().getString("url") != null)
            webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
