/*
 * Shows one category's photos in a two-column grid that loads more pages as the user scrolls.
 * onCreate reads the Category from the "category" intent extra, starts a background task for the
 * category's page count and installs a pagination callback. Each requested page runs a
 * CategoryDataTask, and its result is appended to the adapter on the UI thread. mPageCount starts
 * at 10 and is replaced when the count task reports; pages beyond it end pagination. Tapping a
 * photo opens PhotoDetailActivity.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.ads.AdsManager;
import com.teltevo.anime.wallpaper.ads.PopupAdsListener;
import com.teltevo.anime.wallpaper.data.CategoryDataTask;
import com.teltevo.anime.wallpaper.data.GetTotalPageTask;
import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.ui.adapter.PhotoListAdapter;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.hendraanggrian.recyclerview.widget.PaginatedRecyclerView;

import java.util.ArrayList;

public class CategoryPhotoListActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_photo)
    PaginatedRecyclerView mLvPhoto;
    private PhotoListAdapter mPhotoAdapter;
    private int mSortType = 0;
    /**
     * Upper bound on the pages to request. It stays 10 until GetTotalPageTask delivers the real
     * count, which runs on the thread pool alongside the first page loads and can arrive after
     * them.
     */
    private int mPageCount = 10;
    private Context mContext;
    private Category mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_photo_list);
        ButterKnife.bind(this);

        mContext = this;
        Intent intent = getIntent();
        // The caller must put a Category parcelable under "category"; if the extra is missing,
        // mCategory is null and the next line throws.
        mCategory = intent.getParcelableExtra("category");
        tvTitle.setText(mCategory.getName());

        new GetTotalPageTask(mContext, mCategory.getName(), new GetTotalPageTask.Listener() {
            @Override
            public void OnLoadTotalPageSuccessful(int pageCount) {
                LogUtil.i(TAG, "category_pageCount: " + pageCount);
                mPageCount = pageCount;
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        /**
         * 2 column layout
         */
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mLvPhoto.setLayoutManager(layoutManager);

        // Disable item change animations
        mLvPhoto.setItemAnimator(null);

        mPhotoAdapter = new PhotoListAdapter(new ArrayList<Photo>(), R.layout.item_list_home, mPhotoListAdapterListener);
        mLvPhoto.setAdapter(mPhotoAdapter);

        PaginatedRecyclerView.Pagination pagination = new PaginatedRecyclerView.Pagination() {
            @Override
            public void onPaginate(int page) {
                LogUtil.d(TAG, "onPaginate_: " + page + " " + mPageCount);
                // The check is inclusive: with mPageCount 10, page 10 is still fetched and page 11
                // ends pagination.
                if (page <= mPageCount) {
                    new CategoryDataTask(mContext, mCategory.getName(), page, new CategoryDataTask.Listener() {
                        @Override
                        public void OnLoadPhotoSuccessful(final ArrayList<Photo> photos) {
                            // Adapter updates are posted to the UI thread because RecyclerView
                            // changes must happen there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i(TAG, "OnGetPhotoListSuccess: " + photos.size());
                                    mPhotoAdapter.addImages(photos);
                                    // The range treats the new photos as the last items: with 20
                                    // items before and 10 added, getItemCount is 30, so positions
                                    // 20 to 29 are announced as inserted.
                                    mPhotoAdapter.notifyItemRangeInserted(mPhotoAdapter.getItemCount() - photos.size(), photos.size());
                                    notifyPageLoaded();
                                }
                            });

                        }

                        @Override
                        public void OnLoadPhotoFail() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Past the last page the pagination is marked completed, so no further pages
                    // are requested.
                    Toast.makeText(mContext, "No more data to load", Toast.LENGTH_SHORT).show();
                    notifyPaginationCompleted();
                }
            }
        };
        mLvPhoto.setPagination(pagination);
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClick() {
        finish();
    }

    /**
     * This is a field initializer, so it is set before onCreate runs and can already be passed to
     * the adapter there.
     */
    private PhotoListAdapter.Listener mPhotoListAdapterListener = new PhotoListAdapter.Listener() {
        @Override
        public void OnItemClick(Photo photo) {
            LogUtil.i(TAG, "mPhotoAdapter onClick " + photo.getThumb());
            Intent intent = new Intent(mContext, PhotoDetailActivity.class);
            intent.putExtra("photo", photo);
            startActivity(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The banner and the popup are requested on every resume, including returns from
        // PhotoDetailActivity.
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnLoadFailed() {

            }

            @Override
            public void OnClose() {

            }
        });
    }
}
