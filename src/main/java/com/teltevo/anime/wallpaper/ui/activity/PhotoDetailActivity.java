/*
 * Shows one Photo, passed in the intent extra "photo", full screen and offers like,
 * set-as-wallpaper, save, share and back actions on it. On create, the image is first fetched as a
 * bitmap so its aspect ratio can be compared with the screen's, and it is then shown in either a
 * vertical or a horizontal scroller. Setting a wallpaper goes through a download, a temp copy and
 * a UCrop crop, and then onActivityResult hands the cropped file and the type kept in
 * mWallpaperType to SetWallpaperTask. Save and share fetch the image again and do their work in
 * background tasks, while the long steps share one progress dialog that onPause also hides.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.ads.AdsManager;
import com.teltevo.anime.wallpaper.ads.PopupAdsListener;
import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.task.CopyFileAsynctask;
import com.teltevo.anime.wallpaper.task.SetWallpaperTask;
import com.teltevo.anime.wallpaper.ui.dialog.ProgressDialog;
import com.teltevo.anime.wallpaper.ui.dialog.SelectWallpaperTypeDialog;
import com.teltevo.anime.wallpaper.util.DisplayResolution;
import com.teltevo.anime.wallpaper.util.ImageSaver;
import com.teltevo.anime.wallpaper.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can report the storage request result back
 * through onPermissionsGranted and onPermissionsDenied.
 */
public class PhotoDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;

    @BindView(R.id.btn_tool_like)
    ImageView imgLike;
    @BindView(R.id.load_init)
    RelativeLayout progressBar;
    @BindView(R.id.photo_vert_wrap)
    ScrollView photoVertWrap;
    @BindView(R.id.photo_hori_wrap)
    HorizontalScrollView photoHoriWrap;
    @BindView(R.id.photo_vert)
    ImageView photoVert;
    @BindView(R.id.photo_hori)
    ImageView photoHori;

    private Photo mPhoto;

    private ProgressDialog mProgressDialog;
    /**
     * Request code passed to EasyPermissions for the storage request. The callbacks here do not
     * check it, since this is the only permission request the activity makes.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;

    /**
     * Wallpaper type for the crop in progress. It has to last from the click until
     * onActivityResult because the crop runs in another activity, and it stays 0 below API 24,
     * where no choice dialog is shown.
     */
    private int mWallpaperType = 0;

    @OnClick(R.id.btn_tool_wall)
    public void onBtnWallpaperClick() {
        // Below Android N (API 24) no type dialog is shown and type 0 is used. From N on, the
        // user's choice is stored first and then the same download, copy and crop steps run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mWallpaperType = 0;
            Glide.with(mContext)
                    .downloadOnly()
                    .load(mPhoto.getUrl())
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                            // The progress dialog appears only after Glide has finished
                            // downloading the file, and it is hidden as soon as the crop screen
                            // has been launched.
                            showProgressDialog();
                            new CopyFileAsynctask(mContext, resource, CopyFileAsynctask.CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                                @Override
                                public void OnCopyFileSuccess(String outputPath) {
                                    Uri sourceUri = Uri.parse("file://" + outputPath);
                                    startCrop(sourceUri);
                                    hideProgressDialog();
                                }
                            }).execute();
                        }
                    });
        } else {
            SelectWallpaperTypeDialog dialog = new SelectWallpaperTypeDialog();
            dialog.setOnWallpaperTypeSelectListener(new SelectWallpaperTypeDialog.OnWallpaperTypeSelectListener() {
                @Override
                public void OnWallpaperTypeSelect(int wallpaperType) {
                    // Stored before the download starts so that onActivityResult can pass it to
                    // setWallpaper once cropping returns.
                    mWallpaperType = wallpaperType;
                    Glide.with(mContext)
                            .downloadOnly()
                            .load(mPhoto.getUrl())
                            .into(new SimpleTarget<File>() {
                                @Override
                                public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                                    showProgressDialog();
                                    new CopyFileAsynctask(mContext, resource, CopyFileAsynctask.CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                                        @Override
                                        public void OnCopyFileSuccess(String outputPath) {
                                            Uri sourceUri = Uri.parse("file://" + outputPath);
                                            startCrop(sourceUri);
                                            hideProgressDialog();
                                        }
                                    }).execute();
                                }
                            });

                }
            });
            dialog.show(getSupportFragmentManager(), "wallpaper_type_dialog");
        }
    }

    @OnClick(R.id.btn_tool_download)
    public void onBtnSaveClick() {
        requestStoragePermission();
    }

    @OnClick(R.id.btn_tool_share)
    public void onBtnShareClick() {
        sharePhoto();
    }

    @OnClick(R.id.btn_tool_like)
    public void onBtnLikeClick() {
        // Toggles the favourite state based on what the database holds now. It sets the icon first
        // and then removes or inserts the photo, so the icon always shows the state after the
        // click.
        if (DBProxy.getInstance().isFavourite(mPhoto)) {
            imgLike.setImageResource(R.drawable.ic_not_like);
            DBProxy.getInstance().removeFavourite(mPhoto);
        } else {
            imgLike.setImageResource(R.drawable.ic_like);
            DBProxy.getInstance().insertFavourite(mPhoto);
        }
    }

    @OnClick(R.id.btn_tool_back)
    public void onBtnExitClick() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The fullscreen flag is set before setContentView so the layout is first laid out without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_photo_detail);
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnLoadFailed() {

            }

            @Override
            public void OnClose() {

            }

        });
        // Binding must happen before imgLike is used below. The ad calls above use findViewById
        // directly, so they do not depend on it.
        ButterKnife.bind(this);

        mProgressDialog = new ProgressDialog();
        mPhoto = getIntent().getParcelableExtra("photo");

        if (DBProxy.getInstance().isFavourite(mPhoto)) {
            imgLike.setImageResource(R.drawable.ic_like);
        } else {
            imgLike.setImageResource(R.drawable.ic_not_like);
        }

        LogUtil.i(TAG, "photo_url: " + mPhoto.getUrl());

        // This bitmap load only measures the image. The picture that is actually shown is loaded
        // again by Glide straight into the chosen ImageView.
        Glide.with(mContext)
                .asBitmap()
                .load(mPhoto.getUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                        int source_w = resource.getWidth();
                        int source_h = resource.getHeight();
                        // Ratios are width over height. For example, a 2000x1000 photo (2.0) on a
                        // 1080x1920 screen (0.5625) is wider than the screen and goes to the
                        // horizontal scroller. A 1080x2400 photo (0.45) goes to the vertical one,
                        // and so does a photo with exactly the screen's ratio.
                        float photo_ratio = (float) source_w / source_h;
                        float screen_ratio = (float) DisplayResolution.getWidth(mContext) / DisplayResolution.getHeight(mContext);

                        LogUtil.i(TAG, "ratio:  " + source_w + "--- " + source_h + "---" + photo_ratio);

                        if (photo_ratio > screen_ratio) {
                            LogUtil.i(TAG, "horizontal");
                            // compare within height

                            Glide.with(mContext)
                                    .load(mPhoto.getUrl())
                                    .into(photoHori);

                            // Centring is delayed by 300 ms so photoHori has been laid out with
                            // its image before its left and width are read. The vertical wrapper
                            // is hidden in the same step, which avoids showing an unscrolled
                            // image.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolls so the image centre lines up with the screen centre.
                                    // With left 0, width 2400 and a 1080-wide screen, 0 - 540 +
                                    // 1200 = 660.
                                    int target_x = photoHori.getLeft() - (DisplayResolution.getWidth(mContext) / 2) + (photoHori.getWidth() / 2);
                                    photoHoriWrap.scrollTo(target_x, 0);
                                    photoVertWrap.setVisibility(View.INVISIBLE);
                                    photoHoriWrap.setVisibility(View.VISIBLE);
                                }
                            }, 300);

                        } else {
                            LogUtil.i(TAG, "vertical");
                            // compare within width
                            photoHoriWrap.setVisibility(View.INVISIBLE);
                            photoVertWrap.setVisibility(View.VISIBLE);

                            Glide.with(mContext)
                                    .load(mPhoto.getUrl())
                                    .into(photoVert);
                        }

                        // The loading overlay is hidden only once a bitmap has arrived; nothing
                        // here hides it if the load fails.
                        progressBar.setVisibility(View.GONE);
                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing takes down the shared dialog whatever step showed it, for example when the share
        // chooser or the crop screen covers this activity.
        hideProgressDialog();
    }

    /**
     * One shared dialog instance is used. Every path that shows it must reach hideProgressDialog.
     * While it is already shown, a second request leaves it as it is.
     */
    protected void showProgressDialog() {
        if (!mProgressDialog.isAdded()) {
            mProgressDialog.show(getSupportFragmentManager(), "progress");
        }
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            // Any exception from dismiss is logged and swallowed, so it never reaches callers such
            // as onPause or the task callbacks.
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }


    /**
     * type is the value kept in mWallpaperType and sourceUri is the cropped file. Only
     * OnSetWallpaperSuccess hides the dialog here.
     */
    private void setWallpaper(final int type, Uri sourceUri) {
        showProgressDialog();
        new SetWallpaperTask(type, mContext, sourceUri, new SetWallpaperTask.OnSetWallpaperListener() {
            @Override
            public void OnSetWallpaperSuccess() {
                hideProgressDialog();
            }
        }).execute();
    }

    private void sharePhoto() {
        // Unlike the wallpaper path, the dialog goes up before the download starts. onLoadFailed
        // below takes it down again and shows an error toast.
        showProgressDialog();
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getUrl())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                        new CopyFileAsynctask(mContext, resource, CopyFileAsynctask.CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(final String outputPath) {
                                // The chooser opens 1000 ms after the copy reports success, and
                                // the dialog is hidden in the same step.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        // The read grant lets the receiving app open the content
                                        // Uri. FileProvider.getUriForFile requires the authority
                                        // string to match a provider declared for this app and the
                                        // file to lie under that provider's configured paths;
                                        // otherwise it throws.
                                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = FileProvider.getUriForFile(mContext, "com.teltevo.anime.wallpaper", new File(outputPath));
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        mContext.startActivity(Intent.createChooser(shareIntent, ""));

                                        hideProgressDialog();

                                    }
                                }, 1000);
                            }
                        }).execute();

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        hideProgressDialog();
                        Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void savePhoto() {
        showProgressDialog();
        Glide.with(mContext)
                .asBitmap()
                .load(mPhoto.getUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The file name is built as day_month_year_hour_minute_second, with HH on
                        // the 24-hour clock.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                        String currentDateandTime = sdf.format(new Date());
                        // ImageSaver receives the bitmap, a folder name and the timestamp as the
                        // file name. executeOnExecutor below runs it on the shared thread pool
                        // instead of AsyncTask's default serial executor, so it does not queue
                        // behind other tasks.
                        ImageSaver imageSaver = new ImageSaver(mContext, resource, "AnimeWallpaper", currentDateandTime, new ImageSaver.ImageSaverListener() {
                            @Override
                            public void onSaveSuccess(String uri) {
                                // On success, the dialog is hidden and the toast shown after a
                                // 1000 ms wait; on failure, both happen at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        Toast.makeText(mContext, getString(R.string.save_successful), Toast.LENGTH_LONG).show();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onSaveFail(String path, String cause) {
                                hideProgressDialog();
                                Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_LONG).show();
                            }
                        });
                        imageSaver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        hideProgressDialog();
                        Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_LONG).show();
                    }
                });

    }

    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission is already held, the save starts at once. Otherwise it starts only
        // from onPermissionsGranted after the user grants it.
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    /**
     * EasyPermissions turns the raw result into calls to onPermissionsGranted or
     * onPermissionsDenied on this activity, which is why the class implements its callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is not checked, because the storage request is the only one this activity
        // makes, so a grant means the pending save can go ahead.
        savePhoto();
    }

    /**
     * A denial does nothing here: the save is dropped and no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for UCrop's request code sets the wallpaper, using the type
        // chosen before the crop. A cancelled crop fails both checks and does nothing.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            setWallpaper(mWallpaperType, resultUri);
        }

        // Checked separately and without looking at the request code, so any error result shows a
        // crop error toast.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void startCrop(Uri sourceUri) {
        // Each crop writes to the same photo_temp.jpg in app-private storage, replacing the
        // previous result.
        Uri destination_uri = Uri.fromFile(new File(mContext.getFilesDir(), "photo_temp.jpg"));

        UCrop uCrop = advancedConfig(UCrop.of(sourceUri, destination_uri));

        UCrop.Options options = new UCrop.Options();

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();

        // typedValue is reused, so each colour is copied out of data before the next
        // resolveAttribute call overwrites it.
        theme.resolveAttribute(R.attr.bgColor, typedValue, true);
        int bgColor = typedValue.data;

        theme.resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        int primaryTextColor = typedValue.data;

        options.setToolbarColor(bgColor);
        options.setToolbarWidgetColor(primaryTextColor);
        options.setActiveWidgetColor(primaryTextColor);

        uCrop.withOptions(options);

        // Starting from this activity makes UCrop return its result to onActivityResult under
        // UCrop.REQUEST_CROP.
        uCrop.start(PhotoDetailActivity.this);
    }

    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        // The error from UCrop is shown when present; otherwise a generic message is shown.
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
        }
    }

    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        int deviceWidth = DisplayResolution.getWidth(mContext);
        int deviceHeight = DisplayResolution.getHeight(mContext);

        // The first argument picks entry 2, the device-resolution ratio, as the default. On a
        // 1080x1920 screen that ratio is 1080:1920, which is the same as 9:16.
        options.setAspectRatioOptions(2,
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("1:2", 1, 2),
                new AspectRatio(getResources().getString(R.string.ucrop_device_resolution), deviceWidth, deviceHeight),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("9:16", 9, 16)
        );
        return uCrop.withOptions(options);
    }


}
