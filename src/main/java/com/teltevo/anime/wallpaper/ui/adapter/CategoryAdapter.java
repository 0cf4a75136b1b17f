/*
 * Lists categories in a RecyclerView and narrows the list by a search text. The adapter keeps the
 * full list and the shown list, and the shown list starts as the same object passed to the
 * constructor. The filter swaps the shown list for either the full list or a new list of matches,
 * then redraws. Each row shows the category's thumbnail and name, and a tap passes that category
 * to the Listener.
 */
package com.teltevo.anime.wallpaper.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltevo.anime.wallpaper.R;
import com.teltevo.anime.wallpaper.model.Category;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements Filterable {
    private final String TAG = getClass().getSimpleName();
    private ArrayList<Category> mCategories = new ArrayList<>();
    /**
     * Every position-based method reads this list, so row positions refer to the filtered result,
     * not to mCategories.
     */
    private ArrayList<Category> mCategoriesFiltered = new ArrayList<>();
    private Listener mListener;
    public CategoryAdapter(ArrayList<Category> categories, Listener listener) {
        mCategories = categories;
        mCategoriesFiltered = categories;
        mListener = listener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs on a worker thread: the shown list changes only in publishResults.
                ArrayList<Category> categoriesFiltered;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    categoriesFiltered = mCategories;
                } else {
                    ArrayList<Category> filteredList = new ArrayList<>();
                    for (Category row : mCategories) {
                        // Matching is a case-insensitive substring test: for example, the query
                        // "cea" keeps a category named "Ocean".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    categoriesFiltered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = categoriesFiltered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Cast back to the list type that performFiltering stores in values;
                // notifyDataSetChanged then rebinds every visible row.
                mCategoriesFiltered = (ArrayList<Category>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_category, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bind(mCategoriesFiltered.get(i),i);
    }

    @Override
    public int getItemCount() {
        return mCategoriesFiltered.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView imageView;
        @BindView(R.id.tv_name)
        TextView tvName;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Category item,int position) {
            // A new listener is set on each bind because recycled rows show different items; the
            // listener captures the item from this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnItemClick(item);
                }
            });
            //show image
            Glide
                    .with(imageView.getContext())
                    .load(item.getThumb())
                    .into(imageView);
            tvName.setText(item.getName());
        }
    }

    public interface Listener{
        void OnItemClick(Category item);
    }
}
