/*
 * Shows favourite photos in a RecyclerView. Each row has a thumbnail and a like icon that toggles
 * the photo's favourite state in the DBProxy store. Rows are bound by position from the list given
 * to the constructor. Unliking a photo changes only the store and the icon, so the list and the
 * row count stay as they were. Taps on the thumbnail go to the Listener when one is set.
 */
package com.teltevo.anime.wallpaper.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.ViewHolder> {
    private final String TAG = getClass().getSimpleName();
    private Listener mListener;
    private ArrayList<Photo> mPhotoList = new ArrayList<>();

    public FavouriteListAdapter(ArrayList<Photo> photoList, Listener listener) {
        this.mPhotoList = photoList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public FavouriteListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_favourite, viewGroup, false);
        return new FavouriteListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FavouriteListAdapter.ViewHolder viewHolder, int i) {
        // The position is passed along but bind does not use it; everything shown comes from the
        // photo item.
        viewHolder.bind(mPhotoList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImageView;
        @BindView(R.id.img_favourite)
        ImageView imgLike;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Photo item, int position) {

            //show image
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Disk caching is automatic, and the crossfade eases the change from whatever image
            // this recycled view showed before.
            Glide
                    .with(mImageView.getContext())
                    .load(item.getThumb())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide continue its normal failure handling; the
                            // view's visibility is left unchanged.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The view is made visible only once a thumbnail is ready; returning
                            // false still lets Glide place the image into mImageView itself.
                            mImageView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(options)
                    .into(mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener may be null, in which case a thumbnail tap does nothing.
                    if (mListener != null) mListener.OnItemClick(item);
                }
            });

            //like button
            if (DBProxy.getInstance().isFavourite(item)) {
                // The icon shows the state stored at bind time, so a row that is rebound after a
                // change elsewhere shows the current state.
                imgLike.setImageResource(R.drawable.ic_like);
            } else imgLike.setImageResource(R.drawable.ic_not_like);
            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is read from the store at click time, not from the icon, so the
                    // toggle follows any change made after bind. For example, tapping a stored
                    // favourite switches the icon to ic_not_like and removes the photo from the
                    // store.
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
        void OnItemClick(Photo item);
    }
}
