// Stand-in for the SlidingRootNav library (not served by any registry): the root view made by
// SlidingRootNavBuilder.inject(). It holds the menu behind and the content on top; opening the
// menu shows it and moves the content to the right. The open state is kept in the view's saved
// state, so it survives the activity being recreated.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragListener;

import java.util.ArrayList;
import java.util.List;

class SlidingRootLayout extends FrameLayout implements SlidingRootNav {
    private static final String KEY_SUPER_STATE = "super_state";
    private static final String KEY_MENU_OPENED = "menu_opened";
    // Share of the root width the content moves by when the menu is open.
    private static final float OPEN_FRACTION = 0.6f;
    // Used instead while the root has no width yet.
    private static final int OPEN_OFFSET_DP = 240;

    private final View mMenu;
    private final View mContent;
    // Catches taps on the moved content when it must not be clickable; null otherwise.
    private final View mContentBlocker;
    private final List<DragListener> mDragListeners = new ArrayList<>();
    private boolean mMenuOpened;

    SlidingRootLayout(Context context, View menu, View content,
                      boolean contentClickableWhenOpened) {
        super(context);
        mMenu = menu;
        mContent = content;
        // Both keep the layout params they had in the activity's content frame.
        addView(menu);
        addView(content);

        if (contentClickableWhenOpened) {
            mContentBlocker = null;
        } else {
            mContentBlocker = new View(context);
            mContentBlocker.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeMenu();
                }
            });
            addView(mContentBlocker,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    void addDragListener(DragListener listener) {
        mDragListeners.add(listener);
    }

    @Override
    public boolean isMenuOpened() {
        return mMenuOpened;
    }

    @Override
    public void openMenu() {
        setMenuOpened(true);
    }

    @Override
    public void closeMenu() {
        setMenuOpened(false);
    }

    void setMenuOpened(boolean opened) {
        mMenuOpened = opened;
        applyState();
        for (DragListener listener : mDragListeners) {
            listener.onDrag(opened ? 1f : 0f);
        }
    }

    private void applyState() {
        float offset = 0f;
        if (mMenuOpened) {
            offset = getWidth() > 0
                    ? getWidth() * OPEN_FRACTION
                    : OPEN_OFFSET_DP * getResources().getDisplayMetrics().density;
        }
        mMenu.setVisibility(mMenuOpened ? VISIBLE : INVISIBLE);
        mContent.setTranslationX(offset);
        if (mContentBlocker != null) {
            mContentBlocker.setTranslationX(offset);
            mContentBlocker.setVisibility(mMenuOpened ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The offset depends on the width, which is only known once laid out.
        applyState();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState());
        state.putBoolean(KEY_MENU_OPENED, mMenuOpened);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER_STATE));
        setMenuOpened(bundle.getBoolean(KEY_MENU_OPENED));
    }
}
