/*
 * Feeds a RecyclerView with font previews, following the same flow as the color list. setItems
 * replaces the list and notifies the view, and onCreateViewHolder inflates item_font through
 * inflateHolder. onBindViewHolder shows the row's label in a typeface loaded from the app assets.
 * Tapping a row passes the item's fontPath to OnItemSelectListener.onFontSelected as both path and
 * name.
 */
package com.Beldarex.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Beldarex.SelfiePhotoEditor.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
	Context context;
	OnItemSelectListener listener;
	private ArrayList<FontItem> items = new ArrayList<FontItem>();

	public FontAdapter(Context mContext, OnItemSelectListener listener) {
		this.context = mContext;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public FontViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int position) {
		return inflateHolder(viewGroup, position);
	}

	@Override
	public void onBindViewHolder(FontViewHolder tagViewHolder, int position) {
		bindFontHolder(tagViewHolder, position);
	}

	// Inflates a single font item
	public FontViewHolder inflateHolder(ViewGroup viewGroup,
			final int position) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_font, viewGroup, false);
		return new FontViewHolder(v);
	}

	// Previews the font and reports it to the listener when tapped
	public void bindFontHolder(final FontViewHolder holder,
			final int position) {
		// Every row shows the same word, so only the typeface tells the rows apart.
		holder.label.setText("Font");
		// fontPath is relative to the assets "fonts/" folder, so "a.ttf" loads "fonts/a.ttf"; a
		// new Typeface is created on every bind, including rebinds after scrolling.
		holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/" + items.get(position).fontPath));
		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onFontSelected(items.get(position).fontPath, items.get(position).fontPath);
			}
		});
	}

	public void setItems(ArrayList<FontItem> itemsIn) {
		// A null itemsIn makes addAll throw after clear, and the exception is swallowed, so the
		// list ends empty but notifyDataSetChanged still runs.
		try {
			items.clear();
			items.addAll(itemsIn);
		} catch (Exception e) {
		}
		notifyDataSetChanged();
	}

	public class FontViewHolder extends RecyclerView.ViewHolder {
		TextView label;
		LinearLayout container;

		public FontViewHolder(View itemView) {
			super(itemView);
			label = (TextView) itemView.findViewById(R.id.textview);
			container = (LinearLayout) itemView.findViewById(R.id.lyfont);
		}

	}
}
