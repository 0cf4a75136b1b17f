/*
 * Connects HomeFragment's layout to its fields. bind finds the photo list and the three filter
 * cards in the given source by id and stores them on the fragment. It also wires each card's click
 * to one of the fragment's filter methods. The returned InnerUnbinder keeps the clicked views so
 * that unbind can later remove their listeners and null the fragment's fields. bind must run
 * before the fragment touches those fields, and unbind may run only once.
 */
package com.teltevo.anime.wallpaper.ui.fragment;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teltevo.anime.wallpaper.R;
import com.hendraanggrian.recyclerview.widget.PaginatedRecyclerView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if the id is missing from the layout; the quoted text names the field
    // in that error message.
    target.mLvPhoto = finder.<PaginatedRecyclerView>castView(finder.<View>findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'"), R.id.lv_photo, "field 'mLvPhoto'");
    View view = finder.<View>findRequiredView(source, R.id.btn_newest, "field 'btnNewest' and method 'filterByNewest'");
    target.btnNewest = finder.<CardView>castView(view, R.id.btn_newest, "field 'btnNewest'");
    unbinder.btnNewestView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // one tap starts a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterByNewest();
      }
    });
    view = finder.<View>findRequiredView(source, R.id.btn_most_download, "field 'btnMostDownload' and method 'filterByDownloaded'");
    target.btnMostDownload = finder.<CardView>castView(view, R.id.btn_most_download, "field 'btnMostDownload'");
    unbinder.btnMostDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterByDownloaded();
      }
    });
    view = finder.<View>findRequiredView(source, R.id.btn_most_popular, "field 'btnMostPopular' and method 'filterByPopular'");
    target.btnMostPopular = finder.<CardView>castView(view, R.id.btn_most_popular, "field 'btnMostPopular'");
    unbinder.btnMostPopularView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterByPopular();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    View btnNewestView;

    View btnMostDownloadView;

    View btnMostPopularView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws, so the bindings are cleared once only.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mLvPhoto = null;

      // Removing the listener drops the card's hold on the fragment through the anonymous
      // listener.
      btnNewestView.setOnClickListener(null);
      target.btnNewest = null;

      btnMostDownloadView.setOnClickListener(null);
      target.btnMostDownload = null;

      btnMostPopularView.setOnClickListener(null);
      target.btnMostPopular = null;
    }
  }
}
