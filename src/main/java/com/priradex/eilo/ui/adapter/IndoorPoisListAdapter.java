/*
 * Flattens floors and per-floor POIs into one mixed row list for a RecyclerView, and tells header
 * rows from POI rows by the class of each entry. The two setters can arrive in either order; each
 * one rebuilds the rows, which stay empty until both inputs are non-null. POI rows load their
 * first image with Picasso and report taps to the listener.
 */
package com.priradex.eilo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.util.ResourcesUtils;
import com.squareup.picasso.Picasso;

import es.zaltaren.sdk.v1.ZaltarenLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Indoor POIs grouped by floor: a header row per floor, in the order of the floors list, followed
 * by that floor's POIs sorted by case-insensitive name. Floors without POIs get no header.
 */
public class IndoorPoisListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FLOOR = 0;
    private static final int TYPE_POI = 1;

    /**
     * Only the application context is kept; it serves the string lookups and the Picasso loads
     * during binding.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<ZaltarenLevel> floors = null;
    private Map<Integer, List<IndoorPoi>> indoorPois = null;
    /**
     * Holds the floors (headers) and the POIs in display order.
     */
    private final List<Object> rows = new ArrayList<>();

    public IndoorPoisListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context.getApplicationContext();
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof ZaltarenLevel ? TYPE_FLOOR : TYPE_POI;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FLOOR) {
            // ViewHolder is abstract, hence the empty anonymous subclass; binding casts its item
            // view to TextView, so the layout's root must be one.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_building_floor, parent, false)) {
            };
        }
        // POI rows reuse the holder of BuildingsListAdapter for its title, body and image views.
        return new BuildingsListAdapter.BuildingsListViewHolder(
                inflater.inflate(R.layout.view_simple_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BuildingsListAdapter.BuildingsListViewHolder) {
            BuildingsListAdapter.BuildingsListViewHolder poiHolder = (BuildingsListAdapter.BuildingsListViewHolder) holder;
            final IndoorPoi indoorPoi = (IndoorPoi) rows.get(position);

            poiHolder.title.setText(indoorPoi.getName());
            poiHolder.body.setVisibility(indoorPoi.getAddress() == null || indoorPoi.getAddress().isEmpty() ?
                    View.GONE : View.VISIBLE);
            // A null address gives empty text; any other address is parsed as HTML.
            poiHolder.body.setText(indoorPoi.getAddress() == null ? "" : Html.fromHtml(indoorPoi.getAddress()));

            String image = null;
            if (indoorPoi.getImages() != null && !indoorPoi.getImages().isEmpty()) {
                image = indoorPoi.getImages().get(0);
            }
            // The category icon is both placeholder and error image, so it shows when the POI has
            // no image (Picasso sets the placeholder for a null path) and when loading fails.
            int fallbackImageResId = ResourcesUtils.getPoiCategoryIcon(context, indoorPoi.getCategoryCode());
            Picasso.with(context)
                    .load(image)
                    .placeholder(fallbackImageResId)
                    .error(fallbackImageResId)
                    .fit()
                    .centerCrop()
                    .into(poiHolder.image);

            // Set again on each bind because holders are recycled; the lambda captures this row's
            // POI, and a null listener makes taps do nothing.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onIndoorPoiClick(indoorPoi);
                }
            });
        } else {
            ((TextView) holder.itemView).setText(context.getString(R.string.building_floor,
                    ((ZaltarenLevel) rows.get(position)).getLevel()));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public void setFloors(List<ZaltarenLevel> floors) {
        this.floors = floors;
        updateRows();
    }

    /**
     * The map is keyed by floor id (ZaltarenLevel.getLevelId()).
     */
    public void setIndoorPois(Map<Integer, List<IndoorPoi>> indoorPois) {
        this.indoorPois = indoorPois;
        updateRows();
    }

    /**
     * Rows are only built once both the floors and the POIs are known.
     */
    private void updateRows() {
        rows.clear();
        if (floors != null && indoorPois != null) {
            for (ZaltarenLevel floor : floors) {
                // The lookup is by level id, so POIs keyed under an id missing from the floors
                // list never appear.
                List<IndoorPoi> floorPois = indoorPois.get(floor.getLevelId());
                if (floorPois != null && !floorPois.isEmpty()) {
                    // Sorting a copy leaves the caller's list in its order. Example: floors [F0,
                    // F1, F2] with {F0: ["b", "A"], F2: ["c"]} give the rows F0, "A", "b", F2,
                    // "c"; F1 has no POIs, so it gets no header.
                    List<IndoorPoi> sortedPois = new ArrayList<>(floorPois);
                    Collections.sort(sortedPois, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
                    rows.add(floor);
                    rows.addAll(sortedPois);
                }
            }
        }
        // Called even when the rows end up empty, so setting either input to null empties the
        // shown list.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        void onIndoorPoiClick(IndoorPoi indoorPoi);
    }
}
