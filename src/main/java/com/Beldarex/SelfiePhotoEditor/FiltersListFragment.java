/*
 * Shows a horizontal strip of filter thumbnails and reports the tapped filter to whoever set a
 * listener. onCreateView binds the RecyclerView, wires it to a ThumbnailsAdapter over the filters
 * list and starts a first load from EditorState.previewBitmap. loadThumbnails builds one
 * unfiltered entry plus one per filter in the pack on a worker thread, has the shared thumbnail
 * manager process them, and swaps the results into filters on the UI thread. Taps come back from
 * the adapter through onFilterSelected and go on to the OnFilterSelectedListener, if one was set.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Beldarex.utils.SpacesItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class FiltersListFragment extends Fragment implements ThumbnailsAdapter.FilterListener {
    /**
     * The adapter holds this same list, so after onCreateView it is only changed in place, never
     * reassigned.
     */
    List<com.zomato.photofilters.utils.ThumbnailItem> filters;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    ThumbnailsAdapter thumbnailsAdapter;

    OnFilterSelectedListener filterListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_filters_list, container, false);
        ButterKnife.bind(this, rootView);
        filters = new ArrayList<>();
        thumbnailsAdapter = new ThumbnailsAdapter(getActivity(), filters, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Converts 8 dp to pixels for the current screen; at a density of 2.0 this gives a
        // 16-pixel gap between thumbnails.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        recyclerView.setAdapter(thumbnailsAdapter);
        // Passing null makes the load use EditorState.previewBitmap; if that is also null the
        // worker returns and the list stays empty.
        loadThumbnails(null);

        return rootView;
    }

    // Builds the filter thumbnails on a background thread, then refreshes the list on the UI thread.
    public void loadThumbnails(final Bitmap passedBitmap) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // A passed image is scaled to exactly 100 by 100 pixels without bilinear
                // filtering, ignoring its aspect ratio; the EditorState preview is used at its own
                // size.
                Bitmap bitmap = passedBitmap==null?EditorState.previewBitmap:Bitmap.createScaledBitmap(passedBitmap, 100, 100, false);
                if (bitmap == null) {
                    return;
                }

                // The thumbnail manager is shared, so overlapping loads take turns with it.
                final List<com.zomato.photofilters.utils.ThumbnailItem> thumbs;
                synchronized (com.zomato.photofilters.utils.ThumbnailsManager.class) {
                    com.zomato.photofilters.utils.ThumbnailsManager.clearThumbs();

                    // The first entry gets no filter, unlike the loop entries, and is titled from
                    // R.string.filter_normal.
                    com.zomato.photofilters.utils.ThumbnailItem filterItem = new com.zomato.photofilters.utils.ThumbnailItem();
                    filterItem.image = bitmap;
                    filterItem.filterName = getString(R.string.filter_normal);

                    com.zomato.photofilters.utils.ThumbnailsManager.addThumb(filterItem);

                    // All entries share the one bitmap; they differ only in filter and filterName.
                    for (com.zomato.photofilters.imageprocessors.Filter filter : com.zomato.photofilters.FilterPack.getFilterPack(getActivity())) {
                        com.zomato.photofilters.utils.ThumbnailItem item = new com.zomato.photofilters.utils.ThumbnailItem();
                        item.image = bitmap;
                        item.filter = filter;
                        item.filterName = filter.getName();
                        com.zomato.photofilters.utils.ThumbnailsManager.addThumb(item);
                    }
                    // The result is read inside the lock so that another load cannot clear or add
                    // entries before it is taken.
                    thumbs = com.zomato.photofilters.utils.ThumbnailsManager.processThumbs(getActivity());
                }
                // The list the adapter shows is refilled and refreshed on the UI thread because
                // this code runs on the worker thread started below.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filters.clear();
                        filters.addAll(thumbs);
                        thumbnailsAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        // Each call starts a new thread, so two close calls can finish in either order and
        // whichever finishes last decides what the list shows.
        new Thread(r).start();
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter filter) {
        // Taps arriving before setListener has been called are dropped.
        if (filterListener != null) {
            filterListener.onFilterSelected(filter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Implemented by the host, here Filter_Activity, which receives the chosen filter.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter filter);
    }
}
