/*
 * Butter Knife binding for Filter_Activity: fills its four view fields from the layout and clears
 * them on unbind. The one-argument constructor searches the activity window's decor view, while
 * the two-argument one takes any root view. Each lookup is required, so a missing id or a view of
 * another type throws while the binding is built. After unbind the fields are null, and the
 * activity must not touch them.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Filter_Activity_ViewBinding implements Unbinder {
    private Filter_Activity target;

    public Filter_Activity_ViewBinding(Filter_Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Filter_Activity_ViewBinding(Filter_Activity target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.imagePreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imagePreview'", ImageView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        Filter_Activity target = this.target;
        // Unbinding is one-shot: a second call finds target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind fails at the check above.
        this.target = null;

        target.coordinatorLayout = null;
        target.imagePreview = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
