/*
 * Shows a public URL, received as an intent extra, in a WebView, with a loading indicator and an
 * error page that offers a retry. onCreateBusiness reads the extra, sets up the WebView with the
 * client built by webViewClient, and starts the load. The client's callbacks show the loading
 * layout when a page starts and hide it when it finishes. A main frame failure swaps the WebView
 * for the error container and sets urlReceivedError. The try-again click reads and clears that
 * flag, and reloads urlPublicForShow, the URL kept from creation.
 */
package com.cyvavik.umovandroid.view

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.action.ActionBack
import com.cyvavik.umovandroid.databinding.ActivityAnaliticalqueryByUrlpublicBinding
import com.cyvavik.umovandroid.service.CustomThemeService
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.util.UMovUtils
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity

class ActivityAnaliticalQueryResultByUrlPublic : TTActionBarActivity() {

    /**
     * Only a main frame error sets this flag, and only the try-again click clears it.
     */
    var urlReceivedError = false
    var urlPublicForShow = ""
    private lateinit var binding: ActivityAnaliticalqueryByUrlpublicBinding

    override fun onCreateBusiness(savedInstanceState: Bundle?) {
        binding = ActivityAnaliticalqueryByUrlpublicBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)

        setSupportActionBar(binding.toolbar)
        val backButton = LanguageService.getValue(this, "menu.queries")
        setActionBarBackButton(backButton, ActionBack(this))

        // If the extra is absent, toString turns the null into the text "null", and that text is
        // what loadUrl receives.
        urlPublicForShow = intent.getStringExtra(URL_PUBLIC_FROM_HISTORICAL).toString()

        val uMovUtils = UMovUtils(this)
        // The webViewClient getter builds a new client each time it is read; it is read only here,
        // so one client handles every page load.
        uMovUtils.addSettingsOnWebView(binding.urlPublicAnaliticalQueryWebView, webViewClient, WebChromeClient())
        binding.urlPublicAnaliticalQueryWebView.loadUrl(urlPublicForShow)

        val customTheme = CustomThemeService(this).getCustomTheme()

        binding.analiticalQueryResultTryAgain.setTextColor(customTheme.componentsPrimaryColor)
        binding.analiticalQueryResultTryAgain.setOnClickListener(onClickTryAgain())


        paintProgressBarWithPrimaryColorTheme()
    }

    private fun onClickTryAgain(): View.OnClickListener {
        return View.OnClickListener {
            // A click with no recorded error changes nothing on screen. After an error it hides
            // the error page, shows the WebView again and reloads the same URL.
            if(urlReceivedError) {
                binding.errorPageContainer.visibility = View.GONE
                binding.urlPublicAnaliticalQueryWebView.visibility = View.VISIBLE
                binding.urlPublicAnaliticalQueryWebView.loadUrl(urlPublicForShow)
            }

            urlReceivedError = false
        }
    }

    private fun paintProgressBarWithPrimaryColorTheme() {
        val colorPrimary = CustomThemeService(activity).getCustomTheme().componentsPrimaryColor
        // SRC_IN keeps the drawable's shape and replaces its colour, so the spinner takes the
        // theme's primary colour.
        binding.downloadingUrlProgressBar.indeterminateDrawable.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_IN)
    }

    val webViewClient: WebViewClient
        get() = object : WebViewClient() {

            // This callback also fires for failed resources of the page, so only a main frame
            // failure sets the flag and runs the changes below.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if(request?.isForMainFrame == false)
                    return
                urlReceivedError = true
                // The failing WebView is hidden so that only the error container stays visible.
                view!!.visibility = View.GONE
                binding.errorPageContainer.visibility = View.VISIBLE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs on every navigation, including a retry. onPageFinished hides this layout
                // again, also after a failed load.
                binding.layoutLoadingUrl.visibility = View.VISIBLE
                binding.downloadingUrlProgressBar.visibility = View.VISIBLE
                binding.loadingUrlTextView.text = view!!.resources.getString(R.string.loadingUrlTTMultimediaWeb)
                binding.loadingUrlTextView.setTextColor(view.resources.getColor(R.color.black_1))
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.layoutLoadingUrl.visibility = View.GONE
            }
        }

    companion object{
        /**
         * Intent extra key that carries the URL to show.
         */
        val URL_PUBLIC_FROM_HISTORICAL = "URL_PUBLIC_FROM_HISTORICAL"
    }
}
