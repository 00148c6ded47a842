/*
 * Lists points of interest alphabetically by name, ignoring case, as RecyclerView rows with the
 * name, a plain-text description and an image. setPois replaces the contents of a SortedList whose
 * change callbacks do nothing, then calls notifyDataSetChanged. onBindViewHolder reads items back
 * by sorted position. Rows come from view_pois_list_row and are bound to PoiViewHolder via
 * ButterKnife, and clicks go to the listener from the constructor, which may be null.
 */
package com.priradex.eilo.ui.adapter;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.ResourcesUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PoisListAdapter extends RecyclerView.Adapter<PoisListAdapter.PoiViewHolder> {

    private Context context;
    private final SortedList<Poi> pois;
    private OnItemClickListener onItemClickListener;

    public PoisListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        pois = new SortedList<>(Poi.class, getPoisSortedListCallback());
    }

    @Override
    public PoisListAdapter.PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pois_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        Poi poi = pois.get(position);

        holder.title.setText(poi.getName());
        // fromHtml followed by toString keeps the description's text and drops its markup.
        holder.summary.setText(Html.fromHtml(poi.getDescription()).toString());

        /* Image */

        String imageUrl = null;
        // Only the first image is used. Without images, imageUrl stays null and Picasso shows the
        // placeholder category icon.
        if (poi.getImages() != null && !poi.getImages().isEmpty()) imageUrl = poi.getImages().get(0);
        int categoryIconRes = ResourcesUtils.getPoiCategoryIcon(context, poi.getCategoryCode());

        // The category icon covers both loading and failure. into() on a recycled ImageView
        // replaces its previous request.
        Picasso.with(context)
                .load(imageUrl)
                .placeholder(categoryIconRes)
                .error(categoryIconRes)
                .fit()
                .centerCrop()
                .into(holder.image);

        final Poi poiToClick = poi;

        // Reset on each bind so that a reused row reports the POI it shows now; the listener's
        // null check runs at click time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onPoiClick(poiToClick);
        });
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    /* Other */

    public void setPois(List<Poi> pois) {
        // pois must be non-null. Because the callbacks are empty, clear and addAll alone would not
        // update the RecyclerView; notifyDataSetChanged does.
        this.pois.clear();
        this.pois.addAll(pois);
        notifyDataSetChanged();
    }

    private SortedList.Callback<Poi> getPoisSortedListCallback() {
        return new SortedList.Callback<Poi>() {
            @Override
            public int compare(Poi a, Poi b) {
                if (a == b) {
                    return 0;
                } else if (b == null) {
                    return 1;
                } else if (a == null) {
                    return -1;
                } else {
                    return a.getName().toLowerCase().compareTo(b.getName().toLowerCase());
                }
            }

            @Override
            public void onInserted(int position, int count) {
                /* Changes are notified in bulk by setPois */
            }

            @Override
            public void onRemoved(int position, int count) {
                /* Changes are notified in bulk by setPois */
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                /* Changes are notified in bulk by setPois */
            }

            @Override
            public void onChanged(int position, int count) {
                /* Changes are notified in bulk by setPois */
            }

            @Override
            public boolean areContentsTheSame(Poi oldItem, Poi newItem) {
                return oldItem == newItem || (oldItem != null && newItem != null && oldItem.equals(newItem));
            }

            // SortedList uses this for entries that compare as 0. equals() decides, and null
            // matches only null.
            @Override
            public boolean areItemsTheSame(Poi item1, Poi item2) {
                return item1 == item2 || (item1 != null && item2 != null && item1.equals(item2));
            }
        };
    }

    /* Listener */

    public interface OnItemClickListener {
        void onPoiClick(Poi poi);
    }

    /* ViewHolder */

    public static class PoiViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pois_list_row_title) TextView title;
        @BindView(R.id.pois_list_row_summary) TextView summary;
        @BindView(R.id.pois_list_row_image) ImageView image;

        public PoiViewHolder(View view) {
            super(view);
            // Fills title, summary and image from the row view.
            ButterKnife.bind(this, view);
        }
    }
}
