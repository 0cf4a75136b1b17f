// Stand-in for the SlidingRootNav library (not served by any registry): told how far the side
// menu is open, from 0 (closed) to 1 (open).
package com.yarolegovich.slidingrootnav.callback;

public interface DragListener {
    void onDrag(float progress);
}
