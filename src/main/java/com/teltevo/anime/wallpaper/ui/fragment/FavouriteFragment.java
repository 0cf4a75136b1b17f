/*
 * Keeps one list instance that the adapter reads; each observer update empties that list, refills
 * it from DBProxy and redraws the whole grid. The fragment subscribes to FavouriteChangeObservable
 * when its view is created and unsubscribes when the view is destroyed, so updates only reach a
 * live view.
 */
package com.teltevo.anime.wallpaper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Photo;
import com.teltevo.anime.wallpaper.observable.FavouriteChangeObservable;
import com.teltevo.anime.wallpaper.ui.activity.PhotoDetailActivity;
import com.teltevo.anime.wallpaper.ui.adapter.FavouriteListAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Two-column grid of the favourites, reloaded whenever a favourite is added or removed.
 */
public class FavouriteFragment extends BaseFragment implements Observer {
    /**
     * The list is final because the adapter keeps this reference; replacing it would leave the
     * adapter showing the old list.
     */
    private final ArrayList<Photo> mFavourites = new ArrayList<>();
    private FavouriteListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);
        RecyclerView lvFavourite = rootView.findViewById(R.id.lv_favourite);

        mAdapter = new FavouriteListAdapter(mFavourites, new FavouriteListAdapter.Listener() {
            @Override
            public void OnItemClick(Photo item) {
                Intent intent = new Intent(getContext(), PhotoDetailActivity.class);
                intent.putExtra("photo", item);
                startActivity(intent);
            }
        });
        lvFavourite.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // No item animator, so full reloads redraw without change animations.
        lvFavourite.setItemAnimator(null);
        lvFavourite.setAdapter(mAdapter);

        FavouriteChangeObservable.getInstance().addObserver(this);
        // Loads the grid at once rather than waiting for a change notification.
        update(null, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FavouriteChangeObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Clearing and refilling keeps the same list object, which the adapter depends on.
        mFavourites.clear();
        mFavourites.addAll(DBProxy.getInstance().getFavouriteList());
        mAdapter.notifyDataSetChanged();
    }
}
