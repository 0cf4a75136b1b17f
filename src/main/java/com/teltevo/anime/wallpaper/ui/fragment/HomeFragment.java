/*
 * Shows a two-column grid of wallpapers that loads page by page, with three cards that switch the
 * sort order between newest, most downloaded and most popular. Each filter call highlights its
 * card, stores the sort type and rebuilds the list through initFirstLoad. initFirstLoad installs a
 * fresh empty adapter and a pagination callback that starts a HomeDataTask for each requested
 * page. A GetTotalPageTask started in onCreateView replaces the page cap when it reports. The
 * fragment also observes FavouriteChangeObservable and redraws all rows on change, registering in
 * onCreateView and unregistering in onDestroyView.
 */
package com.teltevo.anime.wallpaper.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.data.GetTotalPageTask;
import com.teltevo.anime.wallpaper.data.HomeDataTask;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.observable.FavouriteChangeObservable;
import com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity;
import com.teltevo.anime.wallpaper.ui.adapter.PhotoListAdapter;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.hendraanggrian.recyclerview.widget.PaginatedRecyclerView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class HomeFragment extends BaseFragment implements Observer {
    private final String TAG = this.getClass().getSimpleName();

    PaginatedRecyclerView mLvPhoto;
    CardView btnNewest;
    CardView btnMostDownload;
    CardView btnMostPopular;

    private Context mContext;
    private PhotoListAdapter mPhotoAdapter;

    /**
     * Read by the pagination callback at each request, so a page asks for whatever sort is current
     * at that moment.
     */
    private int mSortType = HomeDataTask.SORT_NEWEST;
    /**
     * Page cap used until GetTotalPageTask reports the real total; with the default 10, a request
     * for page 11 shows the no-more-data toast instead of loading.
     */
    private int mPageCount = 10;

    /**
     * Resolves the theme's accent and inactive colours on each call and paints only the Newest
     * card in the accent. It then restarts the list from an empty adapter under the newest sort.
     */
    public void filterByNewest() {
        TypedValue accentValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.colorAccent, accentValue, true);
        int colorAccent = accentValue.data;

        TypedValue inactiveValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.inactiveIconColor, inactiveValue, true);
        int inactiveIconColor = inactiveValue.data;

        btnNewest.setCardBackgroundColor(colorAccent);
        btnMostDownload.setCardBackgroundColor(inactiveIconColor);
        btnMostPopular.setCardBackgroundColor(inactiveIconColor);

        mSortType = HomeDataTask.SORT_NEWEST;
        initFirstLoad();
    }

    /**
     * Same steps as filterByNewest, but the Popular card gets the accent and the sort becomes
     * SORT_POPULAR.
     */
    public void filterByPopular() {
        TypedValue accentValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.colorAccent, accentValue, true);
        int colorAccent = accentValue.data;

        TypedValue inactiveValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.inactiveIconColor, inactiveValue, true);
        int inactiveIconColor = inactiveValue.data;

        btnNewest.setCardBackgroundColor(inactiveIconColor);
        btnMostDownload.setCardBackgroundColor(inactiveIconColor);
        btnMostPopular.setCardBackgroundColor(colorAccent);

        mSortType = HomeDataTask.SORT_POPULAR;
        initFirstLoad();
    }

    /**
     * Same steps as filterByNewest, with the Most Download card highlighted and SORT_DOWNLOAD
     * chosen.
     */
    public void filterByDownloaded() {
        TypedValue accentValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.colorAccent, accentValue, true);
        int colorAccent = accentValue.data;

        TypedValue inactiveValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.inactiveIconColor, inactiveValue, true);
        int inactiveIconColor = inactiveValue.data;

        btnNewest.setCardBackgroundColor(inactiveIconColor);
        btnMostDownload.setCardBackgroundColor(colorAccent);
        btnMostPopular.setCardBackgroundColor(inactiveIconColor);

        mSortType = HomeDataTask.SORT_DOWNLOAD;
        initFirstLoad();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for onCreateView and the task callbacks; onAttach runs before onCreateView, so it
        // is set by the time they use it.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        FavouriteChangeObservable.getInstance().addObserver(this);

        // Run on the thread pool so the count query does not queue behind the page loads, which
        // AsyncTask would otherwise run one at a time.
        new GetTotalPageTask(mContext, "anime", new GetTotalPageTask.Listener() {
            @Override
            public void OnLoadTotalPageSuccessful(int count) {
                LogUtil.i(TAG, "pageCount: " + count);
                mPageCount = count;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

//        set number of column
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mLvPhoto.setLayoutManager(layoutManager);
        mLvPhoto.setItemAnimator(null);

        // Loads with the sort in mSortType, which is newest unless a filter was chosen earlier in
        // this fragment's life.
        initFirstLoad();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the addObserver call in onCreateView, so an observable that outlives this
        // view stops calling update on it.
        FavouriteChangeObservable.getInstance().deleteObserver(this);
    }

    private void initFirstLoad() {
        // A new adapter on each call discards the pages already shown, so a sort change starts
        // again from an empty list.
        mPhotoAdapter = new PhotoListAdapter(new ArrayList<Photo>(), R.layout.item_list_home, new PhotoListAdapter.Listener() {
            @Override
            public void OnItemClick(Photo photo) {
                LogUtil.i(TAG, "mPhotoAdapter onClick " + photo.getThumb());

                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                intent.putExtra("photo", photo);
                HomeFragment.this.startActivity(intent);
            }
        });
        mLvPhoto.setAdapter(mPhotoAdapter);
        // A page that arrives after a sort change goes to the list it was asked for.
        final PhotoListAdapter adapter = mPhotoAdapter;

        PaginatedRecyclerView.Pagination pagination = new PaginatedRecyclerView.Pagination() {
            @Override
            public void onPaginate(final int page) {
                LogUtil.d(TAG, "onPaginate_: " + page + " " + mPageCount);

                // Pages above the cap are not fetched; the cap is whatever mPageCount holds when
                // the request comes, not when the callback was built.
                if (page <= mPageCount) {
                    new HomeDataTask(mContext, page, mSortType, new HomeDataTask.Listener() {
                        @Override
                        public void OnLoadPhotoSuccessful(final ArrayList<Photo> photos) {
                            // The listener may be called off the main thread, but the adapter must
                            // only be changed on the UI thread. A fragment left meanwhile drops the
                            // page.
                            HomeFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i(TAG, "OnGetPhotoListSuccess: " + photos.size());
                                    adapter.addImages(photos);
                                    // The range start assumes addImages appended exactly these
                                    // photos. With 20 rows shown and 10 arriving, the count
                                    // becomes 30, so rows 20 to 29 are announced as inserted.
                                    adapter.notifyItemRangeInserted(adapter.getItemCount() - photos.size(), photos.size());
                                    notifyPageLoaded();
                                }
                            });
                        }

                        @Override
                        public void OnLoadPhotoFail() {
                            HomeFragment.this.runOnUiThread(new Runnable() {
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

    @Override
    public void update(Observable o, Object arg) {
        // Redraws every row rather than one item, since the observable's argument is not used to
        // find the changed photo.
        mPhotoAdapter.notifyDataSetChanged();
    }
}
