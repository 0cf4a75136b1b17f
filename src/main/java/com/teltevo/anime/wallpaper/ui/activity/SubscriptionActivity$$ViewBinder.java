/*
 * Connects SubscriptionActivity's annotated fields and click methods to the views in its layout,
 * and returns an object that later undoes that link. bind looks up each required view in source
 * and casts it into the matching field. For the four plan cards and the back button, it also
 * attaches a click listener that calls the activity's purchase or back method. Those clickable
 * views are kept in InnerUnbinder, whose unbind clears the fields and listeners and may run only
 * once per bind.
 */
package com.teltevo.anime.wallpaper.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teltevo.anime.wallpaper.R;

public class SubscriptionActivity$$ViewBinder<T extends SubscriptionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when source has no view with this id, so a layout missing any of
    // these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_vip_12, "field 'btnVip12' and method 'buyVip12'");
    target.btnVip12 = finder.castView(view, R.id.btn_vip_12, "field 'btnVip12'");
    // Kept here because unbind must detach the listener from this exact view, even after
    // target.btnVip12 has been set to null.
    unbinder.btnVip12View = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap does not call buyVip12 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip12();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_12_price, "field 'tvVip12Price'");
    target.tvVip12Price = finder.castView(view, R.id.tv_vip_12_price, "field 'tvVip12Price'");
    view = finder.findRequiredView(source, R.id.btn_vip_6, "field 'btnVip6' and method 'buyVip6'");
    target.btnVip6 = finder.castView(view, R.id.btn_vip_6, "field 'btnVip6'");
    unbinder.btnVip6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip6();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_6_price, "field 'tvVip6Price'");
    target.tvVip6Price = finder.castView(view, R.id.tv_vip_6_price, "field 'tvVip6Price'");
    view = finder.findRequiredView(source, R.id.btn_vip_3, "field 'btnVip3' and method 'buyVip3'");
    target.btnVip3 = finder.castView(view, R.id.btn_vip_3, "field 'btnVip3'");
    unbinder.btnVip3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip3();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_3_price, "field 'tvVip3Price'");
    target.tvVip3Price = finder.castView(view, R.id.tv_vip_3_price, "field 'tvVip3Price'");
    view = finder.findRequiredView(source, R.id.btn_vip_1, "field 'btnVip1' and method 'buyVip1'");
    target.btnVip1 = finder.castView(view, R.id.btn_vip_1, "field 'btnVip1'");
    unbinder.btnVip1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyVip1();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vip_1_price, "field 'tvVip1Price'");
    target.tvVip1Price = finder.castView(view, R.id.tv_vip_1_price, "field 'tvVip1Price'");
    // The back button has no field in the activity, so the unbinder's reference is the only one
    // that lets its listener be removed later.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClick'");
    unbinder.btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SubscriptionActivity> implements Unbinder {
    private T target;

    View btnVip12View;

    View btnVip6View;

    View btnVip3View;

    View btnVip1View;

    View btnBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, instead of touching the cleared
      // activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can extend the clearing; this version nulls every bound field and
     * removes all five listeners.
     */
    protected void unbind(T target) {
      target.toolbar = null;

      btnVip12View.setOnClickListener(null);
      target.btnVip12 = null;
      target.tvVip12Price = null;

      btnVip6View.setOnClickListener(null);
      target.btnVip6 = null;
      target.tvVip6Price = null;

      btnVip3View.setOnClickListener(null);
      target.btnVip3 = null;
      target.tvVip3Price = null;

      btnVip1View.setOnClickListener(null);
      target.btnVip1 = null;
      target.tvVip1Price = null;

      btnBackView.setOnClickListener(null);
    }
  }
}
