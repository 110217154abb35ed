/*
 * Shows filter previews from a list of ThumbnailItem and reports the tapped filter to a
 * FilterListener. Each row shows the item's image and name, and the name is colored as selected or
 * normal depending on selectedPosition. A tap notifies the listener, moves the selection and
 * rebinds every row, so only the new row is highlighted.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<ThumbnailItem> filters;
    private FilterListener listener;
    /**
     * Starts at 0, so the first filter is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> filters, FilterListener listener)
    {
        this.context=context;
        this.filters=filters;
        this.listener=listener;

    }

    @Override
    public ThumbnailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ThumbnailsAdapter.MyViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail)
        ImageView thumbnail;

        @BindView(R.id.filter_name)
        TextView filterName;

        public MyViewHolder(View view) {
            super(view);
            // ButterKnife fills thumbnail and filterName from the view through the matching
            // _ViewBinding class.
            ButterKnife.bind(this, view);


        }
    }


    public MyViewHolder createHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

  public void bindHolder(MyViewHolder holder, final int position)
  {
      final ThumbnailItem f = filters.get(position);

      holder.thumbnail.setImageBitmap(f.image);

      holder.thumbnail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              // The listener is called before the selection changes, with the item captured at
              // bind time.
              listener.onFilterSelected(f.filter);

              selectedPosition = position;
              // notifyDataSetChanged rebinds all rows, so the previously selected label goes back
              // to the normal color.
              notifyDataSetChanged();
          }
      });

      holder.filterName.setText(f.filterName);

      if (selectedPosition == position) {
          holder.filterName.setTextColor(ContextCompat.getColor(context, R.color.filter_label_selected));
      } else {
          holder.filterName.setTextColor(ContextCompat.getColor(context, R.color.filter_label_normal));
      }

  }

    public interface FilterListener {
        void onFilterSelected(Filter filter);
    }
}
