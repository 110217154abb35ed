/*
 * Lists stickers in a RecyclerView, loading each image from the app's assets with Glide and
 * showing a check mark on selected items. Tapping an image flips that item's selected flag,
 * updates the mark at once and passes the asset path and the new state to the listener. setItems
 * replaces the list and redraws every row, while clearSelection resets the flags without
 * refreshing any row.
 */
package com.Beldarex.Sticker;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Beldarex.SelfiePhotoEditor.R;
import com.Beldarex.adapters.OnItemSelectListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

public class StickerAdapter extends RecyclerView.Adapter {
    Context context;
    OnItemSelectListener listener;
    private ArrayList<StickerItem> items = new ArrayList<>();

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView emMarkView;

        public StickerViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.imageview);
            this.emMarkView = (ImageView) view.findViewById(R.id.img_emmark);
        }
    }

    public StickerAdapter(Context context, OnItemSelectListener onItemSelectListener) {
        this.context = context;
        this.listener = onItemSelectListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StickerViewHolder) holder, position);
    }

    public void bindViewHolder(final StickerViewHolder holder, final int position) {
        Glide.with(this.context).load(Uri.parse("file:///android_asset/" + this.items.get(position).assetPath)).asBitmap().skipMemoryCache(false).into(holder.imageView);
        // The mark is set from the item's flag on every bind, so a recycled holder never keeps the
        // previous item's mark; INVISIBLE keeps the mark's layout space.
        if (this.items.get(position).selected) {
            holder.emMarkView.setVisibility(View.VISIBLE);
        } else {
            holder.emMarkView.setVisibility(View.INVISIBLE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag lives on the StickerItem, not on the holder, so the choice survives
                // scrolling and rebinding.
                if (StickerAdapter.this.items.get(position).selected) {
                    holder.emMarkView.setVisibility(View.INVISIBLE);
                    StickerAdapter.this.items.get(position).selected = false;
                } else {
                    holder.emMarkView.setVisibility(View.VISIBLE);
                    StickerAdapter.this.items.get(position).selected = true;
                }
                listener.onItemChecked(StickerAdapter.this.items.get(position).assetPath, StickerAdapter.this.items.get(position).selected);
            }
        });
    }

    public void setItems(ArrayList<StickerItem> arrayList) {
        try {
            // With a null list, addAll throws after clear has run, the catch swallows the
            // exception and the adapter ends up empty.
            this.items.clear();
            this.items.addAll(arrayList);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    public StickerViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sticker, viewGroup, false));
    }

    /**
     * No notify call is made, so marks already on screen stay until their rows are rebound; the
     * returned list is new and always empty.
     */
    public ArrayList<StickerItem> clearSelection() {
        ArrayList<StickerItem> arrayList = new ArrayList<>();
        Iterator<StickerItem> it = this.items.iterator();
        while (it.hasNext()) {
            it.next().selected = false;
        }
        return arrayList;
    }
}
