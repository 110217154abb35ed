/*
 * Feeds a RecyclerView with color swatches. setItems replaces the backing list and calls
 * notifyDataSetChanged. The view then calls onCreateViewHolder and onBindViewHolder, which hand
 * off to inflateHolder and bindColorHolder. Binding paints each row's image with its parsed color
 * string. It also attaches a click handler that passes that string to the shared
 * OnItemSelectListener as both arguments.
 */
package com.Beldarex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Beldarex.SelfiePhotoEditor.R;

import java.util.ArrayList;

public class ColorAdapter extends
		RecyclerView.Adapter<ColorAdapter.ColorViewHolder>{
	Context context;
	OnItemSelectListener listener;
	/**
	 * Belongs to the adapter: setItems copies the caller's entries into it rather than keeping the
	 * caller's list.
	 */
	private ArrayList<ColorItem> items = new ArrayList<ColorItem>();

	public ColorAdapter(Context mContext, OnItemSelectListener listener) {
		this.context = mContext;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		return inflateHolder(viewGroup, position);
	}

	@Override
	public void onBindViewHolder(ColorViewHolder tagViewHolder, int position) {
		bindColorHolder(tagViewHolder, position);
	}

	// Inflates a single color item
	public ColorViewHolder inflateHolder(ViewGroup viewGroup,
										 int position) {
		// Inflating against the parent with attachToRoot false applies the parent's layout params
		// without adding the row, since RecyclerView attaches rows itself.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.singleitem_color, viewGroup, false);
		return new ColorViewHolder(v);
	}

	// Shows the color and reports it to the listener when tapped
	public void bindColorHolder(final ColorViewHolder holder,
								final int position) {
		// Color.parseColor accepts forms such as "#FF0000" or "#80FF0000", and a string it cannot
		// parse throws IllegalArgumentException during binding.
		holder.colorView.setBackgroundColor(Color.parseColor( items.get(position).color));
		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener receives the color string as both color and name, read from the
				// list at tap time using the position given at bind time.
				listener.onColorSelected(items.get(position).color, items.get(position).color);
			}
		});

	}

	public void setItems(ArrayList<ColorItem> itemsIn) {
		// If itemsIn is null, addAll throws after clear has run, and the exception is swallowed;
		// the list ends empty and the view is still told to refresh.
		try {
			items.clear();
			items.addAll(itemsIn);
		} catch (Exception e) {
		}
		notifyDataSetChanged();
	}


	public class ColorViewHolder extends RecyclerView.ViewHolder {
		public ImageView colorView;
		public LinearLayout container;

		public ColorViewHolder(View itemView) {
			super(itemView);
			colorView = (ImageView) itemView.findViewById(R.id.imcolor);
			container = (LinearLayout) itemView.findViewById(R.id.lyfontcolor);
		}

	}
}
