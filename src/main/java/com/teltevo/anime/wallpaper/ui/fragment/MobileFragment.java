/*
 * Shows a two-column grid of mobile wallpapers loaded page by page, without sort choices.
 * onCreateView binds the list, starts observing FavouriteChangeObservable and calls initFirstLoad.
 * initFirstLoad installs an empty adapter and a pagination callback that starts a MobileDataTask
 * for each page up to a fixed cap. Arriving pages are appended on the UI thread, any favourite
 * change redraws the whole list, and onDestroyView stops the observation.
 */
package com.teltevo.anime.wallpaper.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.data.MobileDataTask;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.observable.FavouriteChangeObservable;
import com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity;
import com.teltevo.anime.wallpaper.ui.adapter.PhotoListAdapter;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.hendraanggrian.recyclerview.widget.PaginatedRecyclerView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class MobileFragment extends BaseFragment implements Observer {
    private final String TAG = this.getClass().getSimpleName();

    PaginatedRecyclerView mLvPhoto;
    private Context mContext;
    private PhotoListAdapter mPhotoAdapter;

    /**
     * Fixed page cap that nothing updates, so page numbers above 3556 are never fetched and only
     * show the no-more-data toast.
     */
    private int mPageCount = 3556;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Saved here because onAttach runs before onCreateView, where the layout manager, adapter
        // and tasks need it.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_mobile, container, false);
        ButterKnife.bind(this, rootView);
        // Registered here and removed in onDestroyView, so observation lasts only while the view
        // exists.
        FavouriteChangeObservable.getInstance().addObserver(this);

//        set number of column
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mLvPhoto.setLayoutManager(layoutManager);
        mLvPhoto.setItemAnimator(null);

        initFirstLoad();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        FavouriteChangeObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Redraws all rows so a changed favourite shows without reloading any page.
        mPhotoAdapter.notifyDataSetChanged();
    }

    private void initFirstLoad(){
        // The adapter starts empty and grows only through the pages that the pagination callback
        // fetches.
        mPhotoAdapter = new PhotoListAdapter(new ArrayList<Photo>(), R.layout.item_list_mobile, new PhotoListAdapter.Listener() {
            @Override
            public void OnItemClick(Photo photo) {
                LogUtil.i(TAG, "mPhotoAdapter onClick "+photo.getThumb());

                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                intent.putExtra("photo", photo);
                // The clicked Photo travels to PhotoDetailActivity as the "photo" extra, so Photo
                // must be a type that putExtra accepts.
                MobileFragment.this.startActivity(intent);
            }
        });
        mLvPhoto.setAdapter(mPhotoAdapter);

        PaginatedRecyclerView.Pagination pagination = new PaginatedRecyclerView.Pagination() {
            @Override public void onPaginate(int page) {
                // A request above the cap is not fetched; it is only answered with a toast.
                if (page <= mPageCount) {
                    new MobileDataTask(mContext, page, new MobileDataTask.Listener() {
                        @Override
                        public void OnLoadPhotoSuccessful(final ArrayList<Photo> photos) {
                            // Adapter changes must run on the UI thread, whatever thread calls the
                            // listener. A fragment left meanwhile drops the page.
                            MobileFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i(TAG, "OnGetPhotoListSuccess: "+photos.size());
                                    // Uses the mPhotoAdapter field as it is when the page arrives,
                                    // not the adapter that existed when the page was requested.
                                    mPhotoAdapter.addImages(photos);
                                    // The insert start is the new count minus the page size. With
                                    // 8 rows plus 6 new ones the count is 14, so rows 8 to 13 are
                                    // announced.
                                    mPhotoAdapter.notifyItemRangeInserted(mPhotoAdapter.getItemCount() - photos.size(), photos.size());
                                    notifyPageLoaded();
                                }
                            });
                        }

                        @Override
                        public void OnLoadPhotoFail() {
                            MobileFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(getContext(), "No more data to load", Toast.LENGTH_SHORT).show();
                }
            }
        };
        mLvPhoto.setPagination(pagination);
    }
}
