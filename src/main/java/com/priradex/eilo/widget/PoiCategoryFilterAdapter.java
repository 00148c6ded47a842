/*
 * Keeps the shown category codes and an optional explicit selection, and hands out only copies of
 * either list. A row toggle rebuilds the selection from getSelectedPoiCategories, stores it, and
 * passes a further copy to the listener. Both setters redraw every row.
 */
package com.priradex.eilo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.priradex.eilo.R;
import com.priradex.eilo.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One checkbox row per POI category, with the category's small icon and name. Until a selection is
 * set, every category counts as selected, so a fresh filter hides nothing.
 */
public class PoiCategoryFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Called without a null check on every toggle, so the constructor must receive a listener.
     */
    private OnFilterChangeListener onFilterChangeListener;

    private List<String> poiCategories = new ArrayList<>();
    /**
     * Null stands for "all categories". After the first toggle it becomes an explicit list, so
     * categories added later start unchecked. Example: categories [a,b,c], selection null;
     * unchecking b stores [a,c]; setPoiCategories([a,b,c,d]) then shows d unchecked.
     */
    private List<String> selectedPoiCategories = null;

    public PoiCategoryFilterAdapter(Context context, OnFilterChangeListener onFilterChangeListener) {
        this.context = context;
        this.onFilterChangeListener = onFilterChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass. The row layout's root must
        // be a CheckBox for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_poi_category_filter_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String code = poiCategories.get(position);
        CheckBox checkBox = (CheckBox) holder.itemView;
        // The listener is cleared first, so setting the state of a recycled row reports no change.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(ResourcesUtils.getPoiCategoryName(context, code));
        checkBox.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtils.getPoiCategoryIconSmall(context, code), 0, 0, 0);
        checkBox.setChecked(getSelectedPoiCategories().contains(code));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // With a null selection this copy holds every category, so the first uncheck yields
            // all the other categories rather than an empty list.
            List<String> selected = getSelectedPoiCategories();
            if (isChecked) {
                selected.add(code);
            } else {
                // Uses remove(Object), so it drops the first entry equal to the code, not an
                // index.
                selected.remove(code);
            }
            selectedPoiCategories = selected;
            // The listener gets its own copy, so keeping or changing it leaves the adapter's
            // selection alone.
            onFilterChangeListener.onFilterChange(getSelectedPoiCategories());
        });
    }

    @Override
    public int getItemCount() {
        return poiCategories.size();
    }

    public void setPoiCategories(List<String> poiCategoryCodes) {
        poiCategories = new ArrayList<>(poiCategoryCodes);
        notifyDataSetChanged();
    }

    /**
     * Null brings back the initial state, where every category is selected.
     */
    public void setSelectedPoiCategories(List<String> selectedPoiCategoryCodes) {
        selectedPoiCategories = selectedPoiCategoryCodes == null ? null : new ArrayList<>(selectedPoiCategoryCodes);
        notifyDataSetChanged();
    }

    public List<String> getSelectedPoiCategories() {
        // A fresh list on each call; in the null state it mirrors the current categories.
        return new ArrayList<>(selectedPoiCategories == null ? poiCategories : selectedPoiCategories);
    }

    public interface OnFilterChangeListener {
        void onFilterChange(List<String> selectedPoiCategoryCodes);
    }
}
