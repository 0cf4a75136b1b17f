/*
 * Single process-wide java.util.Observable that announces changes to favourites.
 */
package com.teltevo.anime.wallpaper.observable;

import java.util.Observable;

public class FavouriteChangeObservable extends Observable {
    private static FavouriteChangeObservable instance;

    private FavouriteChangeObservable() {
    }

    public static FavouriteChangeObservable getInstance() {
        if (instance == null) {
            instance = new FavouriteChangeObservable();
        }
        return instance;
    }

    public void notifyDataChanged() {
        // notifyObservers does nothing unless the changed flag is set, so setChanged must come
        // first; observers then receive a null argument.
        setChanged();
        notifyObservers();
    }
}
