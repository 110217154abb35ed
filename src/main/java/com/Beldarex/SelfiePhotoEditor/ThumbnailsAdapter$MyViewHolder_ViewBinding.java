/*
 * Fills ThumbnailsAdapter.MyViewHolder's thumbnail and filterName fields from an item view and
 * clears them again on unbind; ButterKnife.bind reaches it from the holder's constructor.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ThumbnailsAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private ThumbnailsAdapter.MyViewHolder target;

    public ThumbnailsAdapter$MyViewHolder_ViewBinding(ThumbnailsAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, and it names the field in the message.
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.filterName = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterName'", TextView.class);
    }

    @Override
    public void unbind() {
        ThumbnailsAdapter.MyViewHolder target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnail = null;
        target.filterName = null;
    }
}
