/*
 * Connects PhotoDetailActivity to its layout: bind looks up six views by id and stores them in the
 * activity's fields. It also attaches click listeners to five buttons, and each listener calls one
 * of the activity's handlers. The returned InnerUnbinder keeps the button views so that unbind can
 * detach each listener it added and null each field that bind set. The unbinder works once and
 * throws on a second call.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teltevo.anime.wallpaper.R;

public class PhotoDetailActivity$$ViewBinder<T extends com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // names the field and method in that error. The like button is the only view that is both
    // stored in a field and given a click handler.
    view = finder.findRequiredView(source, R.id.btn_tool_like, "field 'imgLike' and method 'onBtnLikeClick'");
    target.imgLike = finder.castView(view, R.id.btn_tool_like, "field 'imgLike'");
    unbinder.likeView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier click
    // from these listeners is still being handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLikeClick();
      }
    });
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.load_init, "field 'progressBar'"), R.id.load_init, "field 'progressBar'");
    target.photoVertWrap = finder.castView(finder.findRequiredView(source, R.id.photo_vert_wrap, "field 'photoVertWrap'"), R.id.photo_vert_wrap, "field 'photoVertWrap'");
    target.photoHoriWrap = finder.castView(finder.findRequiredView(source, R.id.photo_hori_wrap, "field 'photoHoriWrap'"), R.id.photo_hori_wrap, "field 'photoHoriWrap'");
    target.photoVert = finder.castView(finder.findRequiredView(source, R.id.photo_vert, "field 'photoVert'"), R.id.photo_vert, "field 'photoVert'");
    target.photoHori = finder.castView(finder.findRequiredView(source, R.id.photo_hori, "field 'photoHori'"), R.id.photo_hori, "field 'photoHori'");
    // The remaining four buttons have no field in the activity, so the unbinder keeps each view
    // itself in order to clear its listener later.
    view = finder.findRequiredView(source, R.id.btn_tool_wall, "method 'onBtnWallpaperClick'");
    unbinder.wallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_tool_download, "method 'onBtnSaveClick'");
    unbinder.downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_tool_share, "method 'onBtnShareClick'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_tool_back, "method 'onBtnExitClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnExitClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity> implements Unbinder {
    private T target;

    View likeView;

    View wallView;

    View downloadView;

    View shareView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target doubles as the bound flag. It is null after the first unbind, so a second call
      // fails here instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Runs before target is set to null, while the field references are still reachable. Listeners
     * are removed through the views the unbinder kept, not through the activity's fields.
     */
    protected void unbind(T target) {
      likeView.setOnClickListener(null);
      target.imgLike = null;
      target.progressBar = null;
      target.photoVertWrap = null;
      target.photoHoriWrap = null;
      target.photoVert = null;
      target.photoHori = null;
      wallView.setOnClickListener(null);
      downloadView.setOnClickListener(null);
      shareView.setOnClickListener(null);
      backView.setOnClickListener(null);
    }
  }
}
