package com.Beldarex.SelfiePhotoEditor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

/**
 * Fills the fragment's recyclerView with the view found under R.id.recycler_view in source, as a
 * RecyclerView.
 */
public class FiltersListFragment_ViewBinding implements Unbinder {
  private FiltersListFragment target;

  public FiltersListFragment_ViewBinding(FiltersListFragment target, View source) {
    this.target = target;

    target.recyclerView = butterknife.a.a_2.a(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }
}
