/*
 * Binds a list of photos to RecyclerView rows inflated from a layout the caller supplies. Glide
 * loads each thumbnail, a tap on the image goes to the Listener, and the heart icon shows and
 * toggles the favourite state stored through DBProxy.
 */
package com.teltevo.anime.wallpaper.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Photo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of photo thumbnails, each with a heart that adds or removes it from the favourites.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {
    private ArrayList<Photo> mPhotoList;
    private int mItemLayout;
    private Listener mListener;

    /**
     * The item layout must contain views with the ids image and img_favourite; ViewHolder looks up
     * both and bind uses them.
     */
    public PhotoListAdapter(ArrayList<Photo> photoList, int itemLayout, Listener listener) {
        mPhotoList = photoList;
        mItemLayout = itemLayout;
        mListener = listener;
    }

    /**
     * Appends to the shared list without notifying the adapter, so the caller must notify it
     * before the new rows show.
     */
    public void addImages(ArrayList<Photo> photos) {
        mPhotoList.addAll(photos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(mItemLayout, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bind(mPhotoList.get(i));
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView imgLike;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image);
            imgLike = itemView.findViewById(R.id.img_favourite);
        }

        /**
         * Runs on every bind, recycled holders included, so the click listeners and heart icon are
         * set again for the new item rather than kept from the previous one.
         */
        public void bind(final Photo item) {
            Glide.with(mImageView.getContext())
                    .load(item.getThumb())
                    .into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) mListener.OnItemClick(item);
                }
            });

            imgLike.setImageResource(DBProxy.getInstance().isFavourite(item) ? R.drawable.ic_like : R.drawable.ic_not_like);
            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Favourite state is read from DBProxy when the heart is tapped, not cached at
                    // bind, so a change made elsewhere since binding still toggles from the real
                    // state; the icon is updated before the database write.
                    if (DBProxy.getInstance().isFavourite(item)) {
                        imgLike.setImageResource(R.drawable.ic_not_like);
                        DBProxy.getInstance().removeFavourite(item);
                    } else {
                        imgLike.setImageResource(R.drawable.ic_like);
                        DBProxy.getInstance().insertFavourite(item);
                    }
                }
            });
        }
    }

    public interface Listener {
        void OnItemClick(Photo photo);
    }
}
