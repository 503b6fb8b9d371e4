/*
 * Gives typed access to the activity_edit_photo_view layout: an ImageView, a Toolbar and the
 * LinearLayout root, which is exposed both through getRoot and as viewContentEditPhoto. The
 * inflate methods build the tree and delegate to bind. bind requires both children and throws
 * NullPointerException naming the first missing ID.
 */
package com.cyvavik.umovandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cyvavik.pesquiseja.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityEditPhotoViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView photoViewForEdit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout viewContentEditPhoto;

  private ActivityEditPhotoViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView photoViewForEdit, @NonNull Toolbar toolbar,
      @NonNull LinearLayout viewContentEditPhoto) {
    this.rootView = rootView;
    this.photoViewForEdit = photoViewForEdit;
    this.toolbar = toolbar;
    this.viewContentEditPhoto = viewContentEditPhoto;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root proper layout params but returns
    // the root itself. addView below attaches it only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_edit_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPhotoViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checked before toolbar, so when both are absent the error names photoViewForEdit.
      id = R.id.photoViewForEdit;
      ImageView photoViewForEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoViewForEdit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout's root is a LinearLayout.
      LinearLayout viewContentEditPhoto = (LinearLayout) rootView;

      return new ActivityEditPhotoViewBinding((LinearLayout) rootView, photoViewForEdit, toolbar,
          viewContentEditPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
