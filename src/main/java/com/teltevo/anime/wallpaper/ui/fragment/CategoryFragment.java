/*
 * Reads the category list from DBProxy once when the view is created, so later changes appear only
 * after the view is rebuilt. Every edit in the search box passes the whole current text to the
 * adapter's filter. The tapped Category goes to CategoryPhotoListActivity as a Parcelable extra.
 */
package com.teltevo.anime.wallpaper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.db.DBProxy;
import com.teltevo.anime.wallpaper.model.Category;
import com.teltevo.anime.wallpaper.ui.activity.CategoryPhotoListActivity;
import com.teltevo.anime.wallpaper.ui.adapter.CategoryAdapter;

/**
 * Lists the stored categories by priority, filtered by the search box; a tap opens the
 * category's photos.
 */
public class CategoryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        RecyclerView lvCategory = rootView.findViewById(R.id.lv_category);
        EditText edtSearch = rootView.findViewById(R.id.edt_search);

        // The adapter is final so the TextWatcher below can reach it.
        final CategoryAdapter adapter = new CategoryAdapter(DBProxy.getInstance().getCategoryList(), new CategoryAdapter.Listener() {
            @Override
            public void OnItemClick(Category item) {
                Intent intent = new Intent(getContext(), CategoryPhotoListActivity.class);
                // Category is Parcelable, so it is written into the intent, and the started
                // activity receives a rebuilt copy rather than this object.
                intent.putExtra("category", item);
                startActivity(intent);
            }
        });
        lvCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        lvCategory.setAdapter(adapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged gets the full text after each change, so each keystroke refilters
                // from the whole query.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }
}
