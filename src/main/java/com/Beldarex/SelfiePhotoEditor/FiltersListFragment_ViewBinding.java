/*
 * Connects FiltersListFragment's recyclerView field to the view with id recycler_view and clears
 * it again on unbind.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FiltersListFragment_ViewBinding implements Unbinder {
  private FiltersListFragment target;

  public FiltersListFragment_ViewBinding(FiltersListFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FiltersListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
