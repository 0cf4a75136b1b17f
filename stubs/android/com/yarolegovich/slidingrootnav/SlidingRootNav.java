// Stand-in for the SlidingRootNav library (not served by any registry): the side menu that
// SlidingRootNavBuilder.inject() puts behind the activity's content.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    boolean isMenuOpened();

    void openMenu();

    void closeMenu();
}
