/*
 * Wraps the inflated activity_analiticalquery_by_urlpublic layout in an object with typed
 * references to eight child views and to the root, so callers reach them without repeated lookups.
 * Either inflate method builds the view tree and passes it to bind. bind finds each required child
 * by ID, casts it to its declared type, and stops with a NullPointerException naming the first ID
 * it cannot find. The root is a LinearLayout and is exposed twice, through getRoot() and as
 * mainLayout. All fields are final and are set only by the private constructor, which only bind
 * calls.
 */
package com.cyvavik.umovandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyvavik.pesquiseja.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityAnaliticalqueryByUrlpublicBinding {
  /**
   * Same object as mainLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView analiticalQueryResultTryAgain;

  @NonNull
  public final ProgressBar downloadingUrlProgressBar;

  @NonNull
  public final LinearLayout errorPageContainer;

  @NonNull
  public final RelativeLayout layoutLoadingUrl;

  @NonNull
  public final TextView loadingUrlTextView;

  /**
   * Not looked up by ID: bind casts the root view itself to LinearLayout and stores it here as
   * well as in rootView.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView urlPublicAnaliticalQueryWebView;

  @NonNull
  public final TextView view1;

  private ActivityAnaliticalqueryByUrlpublicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView analiticalQueryResultTryAgain, @NonNull ProgressBar downloadingUrlProgressBar,
      @NonNull LinearLayout errorPageContainer, @NonNull RelativeLayout layoutLoadingUrl,
      @NonNull TextView loadingUrlTextView, @NonNull LinearLayout mainLayout,
      @NonNull Toolbar toolbar, @NonNull WebView urlPublicAnaliticalQueryWebView,
      @NonNull TextView view1) {
    this.rootView = rootView;
    this.analiticalQueryResultTryAgain = analiticalQueryResultTryAgain;
    this.downloadingUrlProgressBar = downloadingUrlProgressBar;
    this.errorPageContainer = errorPageContainer;
    this.layoutLoadingUrl = layoutLoadingUrl;
    this.loadingUrlTextView = loadingUrlTextView;
    this.mainLayout = mainLayout;
    this.toolbar = toolbar;
    this.urlPublicAnaliticalQueryWebView = urlPublicAnaliticalQueryWebView;
    this.view1 = view1;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnaliticalqueryByUrlpublicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnaliticalqueryByUrlpublicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is done
    // separately with addView, so the inflate call returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_analiticalquery_by_urlpublic, parent, false);
    // attachToParent true requires a non-null parent; with null, parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnaliticalqueryByUrlpublicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.analiticalQueryResultTryAgain;
      TextView analiticalQueryResultTryAgain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (analiticalQueryResultTryAgain == null) {
        break missingId;
      }

      id = R.id.downloadingUrlProgressBar;
      ProgressBar downloadingUrlProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (downloadingUrlProgressBar == null) {
        break missingId;
      }

      id = R.id.errorPageContainer;
      LinearLayout errorPageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorPageContainer == null) {
        break missingId;
      }

      id = R.id.layoutLoadingUrl;
      RelativeLayout layoutLoadingUrl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadingUrl == null) {
        break missingId;
      }

      id = R.id.loadingUrlTextView;
      TextView loadingUrlTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingUrlTextView == null) {
        break missingId;
      }

      // If rootView is not a LinearLayout this cast throws ClassCastException, so bind requires a
      // LinearLayout root.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.urlPublicAnaliticalQueryWebView;
      WebView urlPublicAnaliticalQueryWebView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (urlPublicAnaliticalQueryWebView == null) {
        break missingId;
      }

      id = R.id.view1;
      TextView view1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      return new ActivityAnaliticalqueryByUrlpublicBinding((LinearLayout) rootView,
          analiticalQueryResultTryAgain, downloadingUrlProgressBar, errorPageContainer,
          layoutLoadingUrl, loadingUrlTextView, mainLayout, toolbar, urlPublicAnaliticalQueryWebView,
          view1);
    }
    // Reached only by break, so id still holds the last ID tried, which is the missing one.
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
