/*
 * Links FavouriteListAdapter.ViewHolder's photo and like-icon fields to the views with ids image
 * and img_favourite in one row, and returns an unbinder that sets both fields back to null. Both
 * views are required, so a row layout lacking either id fails to bind. No listeners are attached
 * here, because the holder sets its own click handlers.
 */
package com.teltevo.anime.wallpaper.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teltevo.anime.wallpaper.R;

public class FavouriteListAdapter$ViewHolder$$ViewBinder<T extends FavouriteListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.img_favourite, "field 'imgLike'");
    target.imgLike = finder.castView(view, R.id.img_favourite, "field 'imgLike'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends FavouriteListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The guard makes a second unbind throw instead of silently clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mImageView = null;
      target.imgLike = null;
    }
  }
}
