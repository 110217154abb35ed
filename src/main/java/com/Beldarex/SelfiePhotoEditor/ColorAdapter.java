/*
 * Shows a list of color strings as solid swatches in a RecyclerView and hands a tapped swatch's
 * string back to its BlurActivity. setColors replaces the held list and refreshes the view. The
 * RecyclerView then asks createHolder for rows, and bindColor paints each row from the list entry
 * at that position.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Beldarex.adapters.ColorItem;

import java.util.ArrayList;

/**
 * Color swatches for BlurActivity. A tap passes the swatch's color string to
 * applyBackgroundColor.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    Context context;
    /**
     * The adapter owns this list; setColors copies entries into it rather than keeping the
     * caller's list.
     */
    private ArrayList<ColorItem> colors=new ArrayList<ColorItem>();
    BlurActivity activity;

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        bindColor(holder, position);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public ImageView colorImage;
        public LinearLayout fontColorLayout;
        public ColorViewHolder(View itemView)
        {
            super(itemView);
            colorImage=(ImageView)itemView.findViewById(R.id.imcolor);
            fontColorLayout=(LinearLayout) itemView.findViewById(R.id.lyfontcolor);

        }

    }
    public ColorAdapter(Context context, BlurActivity activity){
        this.context=context;
        this.activity=activity;

    }
    public void setColors(ArrayList<ColorItem> colors) {
        // Clearing comes first, so if addAll throws, for example on a null argument, the exception
        // is ignored and the adapter is left empty but still refreshed.
        try {
            this.colors.clear();
            this.colors.addAll(colors);
        }catch (Exception e){

        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }


    public void bindColor(ColorAdapter.ColorViewHolder holder,final int position)
    {
        // Each bind draws a new 100x100 bitmap filled with the parsed color. Color.parseColor
        // accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on a
        // string it cannot read.
        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.parseColor(colors.get(position).color));
        holder.colorImage.setImageBitmap(bmp);

        // The listener reads the list at the position captured when the row was bound, so it
        // passes whatever string sits at that index at tap time.
        holder.fontColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.applyBackgroundColor(colors.get(position).color);
            }
        });

    }

    public ColorViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.singleitem_color, parent, false);
        return new ColorViewHolder(view);

    }


}
