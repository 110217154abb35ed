/*
 * Lets the user pick a photo filter for the editor's current image and passes the result back
 * through the shared EditorState. On create it takes EditorState.resultBitmap as originalBitmap,
 * makes two mutable copies, and puts a single filter tab in the pager. That tab's fragment reports
 * each pick to onFilterSelected, which re-copies the original, filters the copy for display and
 * keeps another copy as filteredBitmap. The done button or the save action stores filteredBitmap
 * in EditorState and its history and returns RESULT_OK. Back and cancel finish without touching
 * EditorState, and an image arriving through onActivityResult replaces all three bitmaps and
 * rebuilds the thumbnails.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Beldarex.utils.BitmapUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class Filter_Activity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, FiltersListFragment.OnFilterSelectedListener {
    static {
        // Runs once when the class is loaded, so the native code the filters call is present
        // before any filter is applied.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Points at the shared EditorState.resultBitmap until onActivityResult swaps in a private
     * copy; previewBitmap and filteredBitmap are always this activity's own copies.
     */
    Bitmap originalBitmap;
    Bitmap previewBitmap;
    Bitmap filteredBitmap;
    LinearLayout backPageLayout, cancelButtonLayout, doneButtonLayout;
    FiltersListFragment filtersFragment;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.img_preview)
    ImageView imagePreview;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditorState.hideSystemUi(getWindow());
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        backPageLayout = (LinearLayout) findViewById(R.id.ly_backpage);
        cancelButtonLayout = (LinearLayout) findViewById(R.id.ly_btn_cancle);
        doneButtonLayout = (LinearLayout) findViewById(R.id.ly_btn_done);
        backPageLayout.setOnClickListener(this);
        cancelButtonLayout.setOnClickListener(this);
        doneButtonLayout.setOnClickListener(this);

        // Must come after ButterKnife.bind, because initBitmaps writes into imagePreview.
        initBitmaps();

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveAndFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        EditorState.hideSystemUi(getWindow());
    }

    class FilterPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public FilterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The two lists are parallel, so a page's title sits at the same index as its fragment;
         * pages must be added before the adapter is set on the pager.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        FilterPagerAdapter adapter = new FilterPagerAdapter(getSupportFragmentManager());
        filtersFragment = new FiltersListFragment();
        // The listener is set before the pager creates the fragment, so taps in the thumbnail list
        // reach onFilterSelected here.
        filtersFragment.setListener(this);
        adapter.addFragment(filtersFragment, getString(R.string.tab_filters));
        viewPager.setAdapter(adapter);
    }

    private void initBitmaps(){
        originalBitmap = EditorState.resultBitmap;
        previewBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imagePreview.setImageBitmap(originalBitmap);
    }

    /**
     * If no filter was picked, this hands back an unfiltered copy. The same object is then
     * referenced by both EditorState.filteredBitmap and the history.
     */
    private void saveAndFinish(){
        EditorState.filteredBitmap = filteredBitmap;
        EditorState.bitmapHistory.add(EditorState.filteredBitmap);
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter filter) {
        // Each pick starts again from a fresh copy of the original, so filters never stack:
        // picking one filter and then another shows only the second.
        previewBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888,true);
        imagePreview.setImageBitmap(filter.processFilter(previewBitmap));
        // Copied after the filter has run on previewBitmap; this copy is what saveAndFinish hands
        // back.
        filteredBitmap = previewBitmap.copy(Bitmap.Config.ARGB_8888,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            Bitmap resized = BitmapUtils.getBitmapFromUri(this, data.getData(), 800, 800);
            // The first originalBitmap is the shared EditorState.resultBitmap: only a copy made
            // here is released.
            if (originalBitmap != EditorState.resultBitmap) {
                originalBitmap.recycle();
            }
            // Both are copies this activity made, so they can be released without the check used
            // for originalBitmap.
            previewBitmap.recycle();
            filteredBitmap.recycle();
            // The new original is a mutable copy so that resized can be recycled below; preview
            // and result start unfiltered again.
            originalBitmap = resized.copy(Bitmap.Config.ARGB_8888,true);
            previewBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888,true);
            filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888,true);
            imagePreview.setImageBitmap(originalBitmap);
            resized.recycle();
            // Thumbnails are rebuilt from the new image instead of from EditorState.previewBitmap.
            filtersFragment.loadThumbnails(originalBitmap);

        }
    }
    @Override
    public void onClick(View v) {
        // Back and cancel end the same way: no result is set, so the caller gets the default
        // cancelled result and EditorState is left unchanged.
        if (v == backPageLayout) {
            finish();
        } else if (v == cancelButtonLayout) {
            finish();
        }else if (v == doneButtonLayout) {
            saveAndFinish();
        }
    }
}
