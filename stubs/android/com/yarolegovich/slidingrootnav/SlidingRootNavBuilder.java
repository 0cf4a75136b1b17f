// Stand-in for the SlidingRootNav library (not served by any registry): collects the options for
// a side menu and, in inject(), puts the menu layout behind the activity's current content view.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.yarolegovich.slidingrootnav.callback.DragListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavBuilder {
    // A fixed id (below the range of resource ids), so that the saved open state finds the root
    // view again after the activity is recreated.
    private static final int ROOT_VIEW_ID = 0x00fade01;

    private final Activity mActivity;
    private Toolbar mToolbar;
    private boolean mMenuOpened;
    private boolean mContentClickableWhenMenuOpened = true;
    private Bundle mSavedState;
    private int mMenuLayoutRes;
    private final List<DragListener> mDragListeners = new ArrayList<>();

    public SlidingRootNavBuilder(Activity activity) {
        mActivity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        mToolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        mMenuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        mContentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        mSavedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        mMenuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder addDragListener(DragListener listener) {
        mDragListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentParent = mActivity.findViewById(android.R.id.content);
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);

        View menu = LayoutInflater.from(mActivity).inflate(mMenuLayoutRes, contentParent, false);

        final SlidingRootLayout root = new SlidingRootLayout(mActivity, menu, content,
                mContentClickableWhenMenuOpened);
        root.setId(ROOT_VIEW_ID);
        contentParent.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (mToolbar != null) {
            final DrawerArrowDrawable arrow = new DrawerArrowDrawable(mToolbar.getContext());
            mToolbar.setNavigationIcon(arrow);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (root.isMenuOpened()) {
                        root.closeMenu();
                    } else {
                        root.openMenu();
                    }
                }
            });
            root.addDragListener(new DragListener() {
                @Override
                public void onDrag(float progress) {
                    arrow.setProgress(progress);
                }
            });
        }
        for (DragListener listener : mDragListeners) {
            root.addDragListener(listener);
        }

        // With saved state the root view restores its own open state later; otherwise the
        // requested initial state applies.
        root.setMenuOpened(mSavedState == null && mMenuOpened);
        return root;
    }
}
