/*
 * Binds the activity_draw_new layout, whose root is a CoordinatorLayout, to typed fields for its
 * ten required descendants. These are the dash FloatingActionButtons and their FloatingActionMenu
 * from the clans fab library, a SignaturePad, a TextView, a Toolbar and three LinearLayouts.
 * inflate builds the tree and hands it to bind, which resolves each child by ID in a fixed order
 * and throws NullPointerException with the resource name of the first one missing. Several field
 * names differ from the IDs they are read from, so when renaming, search the layout by ID rather
 * than by field name. The root appears both as rootView and as coordinatorLayout.
 */
package com.cyvavik.umovandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.cyvavik.pesquiseja.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityDrawNewBinding {
  /**
   * Same object as coordinatorLayout; getRoot returns it typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Read from ID activityDrawNewLinearLayout, not from an ID named fabParentView.
   */
  @NonNull
  public final LinearLayout fabParentView;

  @NonNull
  public final FloatingActionButton fabTypeDashMedium;

  @NonNull
  public final FloatingActionButton fabTypeDashThick;

  @NonNull
  public final FloatingActionButton fabTypeDashThin;

  /**
   * Read from ID dashViewTypeMenu. The three button fields likewise come from dashMediumType,
   * dashThickType and dashThinType.
   */
  @NonNull
  public final FloatingActionMenu fabTypeMenuDash;

  @NonNull
  public final LinearLayout fabs;

  /**
   * Read from ID linerUmov_toolbarDrawn.
   */
  @NonNull
  public final LinearLayout linerToolbarDrawn;

  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final TextView textOnExpressionValue;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDrawNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout fabParentView,
      @NonNull FloatingActionButton fabTypeDashMedium,
      @NonNull FloatingActionButton fabTypeDashThick,
      @NonNull FloatingActionButton fabTypeDashThin,
      @NonNull FloatingActionMenu fabTypeMenuDash, @NonNull LinearLayout fabs,
      @NonNull LinearLayout linerToolbarDrawn, @NonNull SignaturePad signaturePad,
      @NonNull TextView textOnExpressionValue, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.fabParentView = fabParentView;
    this.fabTypeDashMedium = fabTypeDashMedium;
    this.fabTypeDashThick = fabTypeDashThick;
    this.fabTypeDashThin = fabTypeDashThin;
    this.fabTypeMenuDash = fabTypeMenuDash;
    this.fabs = fabs;
    this.linerToolbarDrawn = linerToolbarDrawn;
    this.signaturePad = signaturePad;
    this.textOnExpressionValue = textOnExpressionValue;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the CoordinatorLayout root, not the parent;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_draw_new, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawNewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This cast runs before any ID check. A root that is not a CoordinatorLayout throws
      // ClassCastException here instead of a missing-view error, and no ID is recorded for it.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.activityDrawNewLinearLayout;
      LinearLayout fabParentView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabParentView == null) {
        break missingId;
      }

      id = R.id.dashMediumType;
      FloatingActionButton fabTypeDashMedium = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabTypeDashMedium == null) {
        break missingId;
      }

      id = R.id.dashThickType;
      FloatingActionButton fabTypeDashThick = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabTypeDashThick == null) {
        break missingId;
      }

      id = R.id.dashThinType;
      FloatingActionButton fabTypeDashThin = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabTypeDashThin == null) {
        break missingId;
      }

      id = R.id.dashViewTypeMenu;
      FloatingActionMenu fabTypeMenuDash = (FloatingActionMenu) ViewBindings.findChildViewById(rootView, id);
      if (fabTypeMenuDash == null) {
        break missingId;
      }

      id = R.id.fabs;
      LinearLayout fabs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fabs == null) {
        break missingId;
      }

      id = R.id.linerUmov_toolbarDrawn;
      LinearLayout linerToolbarDrawn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linerToolbarDrawn == null) {
        break missingId;
      }

      id = R.id.signaturePad;
      SignaturePad signaturePad = (SignaturePad) ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.textOnExpressionValue;
      TextView textOnExpressionValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOnExpressionValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. rootView is cast again rather than reusing
      // coordinatorLayout, which puts the same object in both fields.
      return new ActivityDrawNewBinding((CoordinatorLayout) rootView, coordinatorLayout,
          fabParentView, fabTypeDashMedium, fabTypeDashThick, fabTypeDashThin, fabTypeMenuDash,
          fabs, linerToolbarDrawn, signaturePad, textOnExpressionValue, toolbar);
    }
    // Example: if fabs were absent, id would still equal R.id.fabs and the message would end with
    // a name of the form package:id/fabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
