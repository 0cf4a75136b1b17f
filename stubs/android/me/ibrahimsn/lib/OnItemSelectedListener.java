// Stand-in for the SmoothBottomBar library (not served by any registry): told which bottom bar
// item the user tapped.
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    void onItemSelect(int pos);
}
