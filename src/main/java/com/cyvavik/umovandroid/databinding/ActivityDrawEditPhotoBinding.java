/*
 * Holds typed references to the views of the activity_draw_edit_photo layout: three ImageButtons,
 * three TextViews, a LinearLayout named dashType, a SignaturePad, a Toolbar and the LinearLayout
 * root. Every instance is built through bind, called either directly on an existing view or after
 * one of the inflate methods builds the tree. bind checks nine child IDs in a fixed order and
 * throws a NullPointerException naming the first absent one, so a returned binding has no null
 * fields. The root is stored twice, as rootView and as viewContentDrawEdit.
 */
package com.cyvavik.umovandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.cyvavik.pesquiseja.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityDrawEditPhotoBinding {
  /**
   * Shared with viewContentDrawEdit; returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton dashDrawMediumType;

  @NonNull
  public final ImageButton dashDrawThickType;

  @NonNull
  public final ImageButton dashDrawThinType;

  @NonNull
  public final TextView dashMediumLabel;

  @NonNull
  public final TextView dashThickLabel;

  @NonNull
  public final TextView dashThinLabel;

  @NonNull
  public final LinearLayout dashType;

  /**
   * This type comes from the signaturepad library. bind casts the view found under
   * signaturePadDrawEditPhoto to it, so the layout must declare that class for this ID.
   */
  @NonNull
  public final SignaturePad signaturePadDrawEditPhoto;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Not a child lookup: this is the root itself, cast to LinearLayout in bind.
   */
  @NonNull
  public final LinearLayout viewContentDrawEdit;

  private ActivityDrawEditPhotoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton dashDrawMediumType, @NonNull ImageButton dashDrawThickType,
      @NonNull ImageButton dashDrawThinType, @NonNull TextView dashMediumLabel,
      @NonNull TextView dashThickLabel, @NonNull TextView dashThinLabel,
      @NonNull LinearLayout dashType, @NonNull SignaturePad signaturePadDrawEditPhoto,
      @NonNull Toolbar toolbar, @NonNull LinearLayout viewContentDrawEdit) {
    this.rootView = rootView;
    this.dashDrawMediumType = dashDrawMediumType;
    this.dashDrawThickType = dashDrawThickType;
    this.dashDrawThinType = dashDrawThinType;
    this.dashMediumLabel = dashMediumLabel;
    this.dashThickLabel = dashThickLabel;
    this.dashThinLabel = dashThinLabel;
    this.dashType = dashType;
    this.signaturePadDrawEditPhoto = signaturePadDrawEditPhoto;
    this.toolbar = toolbar;
    this.viewContentDrawEdit = viewContentDrawEdit;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawEditPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. When
    // attachment is requested, it happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_draw_edit_photo, parent, false);
    // A non-null parent is needed whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawEditPhotoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.dashDrawMediumType;
      ImageButton dashDrawMediumType = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (dashDrawMediumType == null) {
        break missingId;
      }

      id = R.id.dashDrawThickType;
      ImageButton dashDrawThickType = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (dashDrawThickType == null) {
        break missingId;
      }

      id = R.id.dashDrawThinType;
      ImageButton dashDrawThinType = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (dashDrawThinType == null) {
        break missingId;
      }

      id = R.id.dashMediumLabel;
      TextView dashMediumLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dashMediumLabel == null) {
        break missingId;
      }

      id = R.id.dashThickLabel;
      TextView dashThickLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dashThickLabel == null) {
        break missingId;
      }

      id = R.id.dashThinLabel;
      TextView dashThinLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dashThinLabel == null) {
        break missingId;
      }

      id = R.id.dashType;
      LinearLayout dashType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dashType == null) {
        break missingId;
      }

      // If only the SignaturePad and the toolbar were missing, the message would name
      // signaturePadDrawEditPhoto, since it is checked first.
      id = R.id.signaturePadDrawEditPhoto;
      SignaturePad signaturePadDrawEditPhoto = (SignaturePad) ViewBindings.findChildViewById(rootView, id);
      if (signaturePadDrawEditPhoto == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      LinearLayout viewContentDrawEdit = (LinearLayout) rootView;

      return new ActivityDrawEditPhotoBinding((LinearLayout) rootView, dashDrawMediumType,
          dashDrawThickType, dashDrawThinType, dashMediumLabel, dashThickLabel, dashThinLabel,
          dashType, signaturePadDrawEditPhoto, toolbar, viewContentDrawEdit);
    }
    // id still holds the ID whose lookup returned null, because every earlier assignment was
    // followed by a check that passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
