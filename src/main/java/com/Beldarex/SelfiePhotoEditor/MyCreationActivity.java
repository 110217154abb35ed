/*
 * Lists every file in the Selfie_Camera folder of external storage, previews one and lets the user
 * share or delete it. loadPhotos rebuilds PhotoPath from disk and installs a new PhotoAdapter.
 * Tapping a thumbnail decodes that file into the large preview and records its index in
 * SelectedIndex, which the share and delete buttons then use. Delete removes the file and its list
 * entry, then calls loadPhotos again, which resets the selection to the first file.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    /**
     * Holds absolute paths in the order listFiles returns them; PhotoAdapter reads this list
     * directly for its count and thumbnails.
     */
    ArrayList<String> PhotoPath = new ArrayList<>();
    LinearLayout bottomLayout, backLayout;
    ImageView previewImage, facebookShareButton, whatsappShareButton, allShareButton, deleteButton;
    LinearLayout emptyMessageLayout;
    /**
     * Index into PhotoPath of the file shown in the preview; the share and delete branches of
     * onClick act on this entry.
     */
    int SelectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_creation);
        initViews();

        loadPhotos();
        facebookShareButton.setOnClickListener(this);
        whatsappShareButton.setOnClickListener(this);
        allShareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    /**
     * File.delete's boolean result is ignored, so the caller carries on the same way whether or
     * not the file was removed.
     */
    public void deletePhoto(String path)
    {
        File file = new File(path);
        file.delete();
    }

    public void initViews()
    {
        recyclerView= (RecyclerView) findViewById(R.id.rv_allphotos);
        emptyMessageLayout=(LinearLayout) findViewById(R.id.ly_no_photo_msg);

        previewImage =(ImageView) findViewById(R.id.iv_preview);
        facebookShareButton =(ImageView) findViewById(R.id.iv_fbshare);
        whatsappShareButton =(ImageView) findViewById(R.id.iv_whatsappshare);
        allShareButton =(ImageView)findViewById(R.id.iv_all_share);
        deleteButton =(ImageView) findViewById(R.id.iv_delete);
        bottomLayout=(LinearLayout) findViewById(R.id.ly_bottom);
        backLayout=(LinearLayout) findViewById(R.id.ly_backpage);
    }
    public void loadPhotos()
    {
        // The folder path is fixed relative to the external storage root. If the folder does not
        // exist, the method returns without touching the list or any view.
        String path=Environment.getExternalStorageDirectory().getPath()+"/Selfie_Camera";
        File dir = new File(path);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // listFiles gives null when the folder cannot be read, e.g. before storage is
            // granted. Nothing is listed then either.
            if (files == null) {
                return;
            }
            // Rebuild the list from disk so a reload after a delete does not duplicate entries
            PhotoPath.clear();

            Log.e("My creation", "files.length=====" +files.length);
            if(files.length!=0){
                Log.e("My creation", "file not null =====" +PhotoPath.size());

                for(int i=0;i<files.length;i++)
                {
                    PhotoPath.add(files[i].getAbsolutePath());
                }

            }
            Log.e("My creation", "PhotoPath.size()=====" +PhotoPath.size());

            if(PhotoPath.size()>0){
                Log.e("My creation", "if call=====" +PhotoPath.size());
                bottomLayout.setVisibility(View.VISIBLE);

                // The first file is decoded at full size for the preview, and the selection is
                // reset to match it, so after any reload share and delete point at index 0.
                previewImage.setImageBitmap(BitmapFactory.decodeFile(PhotoPath.get(0)));
                SelectedIndex=0;
                // A new layout manager and adapter are set on every load that finds photos,
                // replacing any previous adapter.
                recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
                photoAdapter=new PhotoAdapter();
                recyclerView.setAdapter(photoAdapter);

            }
            // After the rebuild, files.length equals PhotoPath's size. An empty folder shows the
            // message and hides the list, the preview and the bottom bar.
            if(files.length==0)
            {
                Log.e("My creation", "else call=====" +PhotoPath.size());

                emptyMessageLayout.setVisibility(View.VISIBLE);

                bottomLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
            }

        }

    }


    @Override
    public void onClick(View view) {
        // All three share branches build the same ACTION_SEND intent with a file Uri for the
        // selected path. Only this first one leaves the target open; the other two pin it to one
        // package with setPackage and show a toast on ActivityNotFoundException.
        if(view==allShareButton){
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File( String.valueOf(PhotoPath.get(SelectedIndex)))));
             startActivity(Intent.createChooser(i, "Share Photo"));

        }else if(view==facebookShareButton)
        {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File( String.valueOf(PhotoPath.get(SelectedIndex)))));
            i.setPackage("com.facebook.katana");
            try {

                startActivity(Intent.createChooser(i, "Share Photo"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Installed Application First..", Toast.LENGTH_LONG).show();
            }

        }else if(view==whatsappShareButton)
        {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File( String.valueOf(PhotoPath.get(SelectedIndex)))));
            i.setPackage("com.whatsapp");
            try {

                startActivity(Intent.createChooser(i, "Share Photo"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Installed Application First..", Toast.LENGTH_LONG).show();
            }

        }else if(view==deleteButton)
        {

            // The entry is removed and the adapter notified before loadPhotos rereads the folder.
            // For example, with three files and index 1 selected, that file is deleted, the list
            // drops to two entries, and the reload selects index 0.
            deletePhoto(PhotoPath.get(SelectedIndex));
            PhotoPath.remove(SelectedIndex);

            photoAdapter.notifyDataSetChanged();


            loadPhotos();
        }else if(view==backLayout)
        {
            // Back starts FirstActivity as a new activity rather than finishing this one.
            startActivity(new Intent(this,FirstActivity.class));


        }

    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            bindPhoto(holder, position);
        }

        @Override
        public int getItemCount() {
            return PhotoPath.size();
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        public PhotoViewHolder createHolder(ViewGroup parent, int viewType)
        {
            // Rows are inflated with the application context rather than the parent's context.
            View icardview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_picked_image_card, parent, false);
            return new PhotoViewHolder(icardview);
        }
        public void bindPhoto(PhotoViewHolder holder, final int position)
        {
            // Glide loads the thumbnail asynchronously from the path string, so binding does not
            // wait for decoding.
            Glide.with(getApplicationContext()).load(PhotoPath.get(position)).asBitmap().into(holder.thumbnail);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview is made visible again here because the empty-folder branch of
                    // loadPhotos hides it.
                    if(previewImage.getVisibility()!=View.VISIBLE)
                    {
                        previewImage.setVisibility(View.VISIBLE);

                    }
                    // The tapped file is decoded synchronously on the UI thread before it is
                    // shown, and the index captured at bind time becomes the selection.
                    previewImage.setImageBitmap(BitmapFactory.decodeFile(PhotoPath.get(position)));
                    SelectedIndex=position;

                }
            });

        }
        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            public PhotoViewHolder(View itemView)
            {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            }
        }
    }
}
