/*
 * Connects a CategoryPhotoListActivity to its layout. bind looks up the title text, the photo list
 * and the back button by id, assigns the two views to the activity's fields and routes back-button
 * clicks to onBtnBackClick. The returned unbinder keeps the button so that unbind can clear those
 * fields and detach the listener, and it can be used only once.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teltevo.anime.wallpaper.R;

public class CategoryPhotoListActivity$$ViewBinder<T extends CategoryPhotoListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'");
    target.mLvPhoto = finder.castView(view, R.id.lv_photo, "field 'mLvPhoto'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClick'");
    unbinder.viewBtnBack = view;
    // DebouncingOnClickListener drops a click that comes right after one it already handled, so a
    // quick double tap calls onBtnBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnBackClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CategoryPhotoListActivity> implements Unbinder {
    private T target;

    /**
     * The button is held here only so that unbind can remove its click listener, because the
     * activity has no field for it.
     */
    View viewBtnBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of touching an
      // activity that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvTitle = null;
      target.mLvPhoto = null;

      viewBtnBack.setOnClickListener(null);
    }
  }
}
