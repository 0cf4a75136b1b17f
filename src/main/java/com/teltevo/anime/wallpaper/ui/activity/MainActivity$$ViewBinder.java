/*
 * Connects a MainActivity to its layout. bind assigns the view pager, toolbar and bottom bar
 * fields by id and sends clicks on the premium and Facebook buttons to onBtnPremiumClick and
 * onBtnFacebookClick. The returned unbinder holds both buttons so that unbind can clear the three
 * fields and remove both listeners; a second unbind throws IllegalStateException.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teltevo.anime.wallpaper.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup must succeed. castView then converts the view to the field's declared type, so
    // an id that points at another kind of widget fails here.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.view_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.bottomBar, "field 'mBottomBar'");
    view = finder.findRequiredView(source, R.id.btn_premium, "method 'onBtnPremiumClick'");
    unbinder.viewBtnPremium = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnPremiumClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_facebook, "method 'onBtnFacebookClick'");
    unbinder.viewBtnFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBtnFacebookClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    /**
     * Both buttons are kept only for unbind, since MainActivity has no fields for them.
     */
    View viewBtnPremium;

    View viewBtnFacebook;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target after the first unbind is what lets a repeated call be detected.
      target = null;
    }

    protected void unbind(T target) {
      target.mPager = null;
      target.mToolbar = null;
      target.mBottomBar = null;

      viewBtnPremium.setOnClickListener(null);

      viewBtnFacebook.setOnClickListener(null);
    }
  }
}
