/*
 * Feeds a RecyclerView with style thumbnails read from the app assets. setItems replaces the list
 * and notifies the view, and onCreateViewHolder inflates singlecolor_style through inflateHolder.
 * onBindViewHolder opens the item's assetPath, decodes it into a Bitmap, closes the stream and
 * shows the image. The click handler hands that same Bitmap and the path to
 * OnItemSelectListener.onStyleSelected, so the listener gets the decoded image without reading the
 * asset again.
 */
package com.Beldarex.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Beldarex.SelfiePhotoEditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StyleAdapter extends
		RecyclerView.Adapter<StyleAdapter.StyleViewHolder>{
	Context context;
	OnItemSelectListener listener;
	private ArrayList<StyleItem> items = new ArrayList<StyleItem>();

	public StyleAdapter(Context mContext,OnItemSelectListener listener) {
		this.context = mContext;
		this.listener=listener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public StyleViewHolder onCreateViewHolder(ViewGroup viewGroup,  int position) {
		return inflateHolder(viewGroup, position);
	}

	@Override
	public void onBindViewHolder(StyleViewHolder tagViewHolder, int position) {
		bindStyleHolder(tagViewHolder, position);
	}

	// Inflates a single style item
	public StyleViewHolder inflateHolder(ViewGroup viewGroup,
			final int position) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.singlecolor_style, viewGroup, false);
		return new StyleViewHolder(v);
	}

	// Loads the style thumbnail from assets and reports it to the listener when tapped
	public void bindStyleHolder(final StyleViewHolder holder,
								final int position) {

		// The path is relative to the assets root, and the file is opened and decoded again on
		// every bind.
		String assetPath=items.get(position).assetPath;
		
		AssetManager am = context.getAssets();
		InputStream open = null;

		// If the asset cannot be opened, the error is printed and open stays null; decodeStream
		// then returns null, so the row shows no image and a tap passes a null bitmap.
		try {
			open = am.open(assetPath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		final Bitmap bitmap = BitmapFactory.decodeStream(open);
		// The stream is closed once decodeStream has read it, and the null check covers a failed
		// open.
		try {
			if (open != null) open.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		holder.thumbnail.setImageBitmap(bitmap);
		
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onStyleSelected(bitmap, items.get(position).assetPath);
			}
		});
		
	}

	public void setItems(ArrayList<StyleItem> itemsIn) {
		// A null itemsIn throws inside addAll after clear, and the exception is swallowed, leaving
		// the list empty while the view is still refreshed.
		try {
			items.clear();
			items.addAll(itemsIn);
		} catch (Exception e) {
		}
		notifyDataSetChanged();
	}


	public class StyleViewHolder extends RecyclerView.ViewHolder {
		public ImageView thumbnail;
		public LinearLayout container;

		public StyleViewHolder(View itemView) {
			super(itemView);
			thumbnail = (ImageView) itemView.findViewById(R.id.iv_colorstyle);
			container = (LinearLayout) itemView.findViewById(R.id.ly_colorstyle);
		}

	}
}
