/*
 * Lists exhibitors alphabetically by name, ignoring case, in RecyclerView rows that show the name,
 * the stands, a plain-text description and an image. setExhibitors replaces the contents of a
 * SortedList whose change callbacks do nothing, then calls notifyDataSetChanged so every row is
 * rebound. onBindViewHolder reads items back by sorted position. Rows are inflated from
 * view_exhibitors_list_row and bound to ExhibitorViewHolder with ButterKnife, and clicks go to the
 * listener passed to the constructor, which may be null.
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
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.util.ResourcesUtils;
import com.priradex.eilo.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExhibitorsListAdapter extends RecyclerView.Adapter<ExhibitorsListAdapter.ExhibitorViewHolder> {

    private Context context;
    /**
     * Sorted by the compare below, so a position here is the exhibitor's alphabetical rank, not
     * its index in the list given to setExhibitors.
     */
    private final SortedList<IndoorPoi> exhibitors;
    private OnItemClickListener onItemClickListener;

    public ExhibitorsListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        exhibitors = new SortedList<>(IndoorPoi.class, getExhibitorsSortedListCallback());
    }

    @Override
    public ExhibitorsListAdapter.ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExhibitorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_exhibitors_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ExhibitorViewHolder holder, int position) {
        IndoorPoi exhibitor = exhibitors.get(position);

        holder.title.setText(exhibitor.getName());
        holder.subtitle.setText(StringUtils.listToString(exhibitor.getStands()));
        // Html.fromHtml parses the description's markup and toString keeps only its text, so tags
        // and styling do not reach the summary.
        holder.summary.setText(Html.fromHtml(exhibitor.getDescription()).toString());

        /* Image */

        String imageUrl = null;
        // Only the first image is used. With no images, imageUrl stays null and Picasso shows the
        // placeholder.
        if (exhibitor.getImages() != null && !exhibitor.getImages().isEmpty()) imageUrl = exhibitor.getImages().get(0);
        int categoryIconRes = ResourcesUtils.getPoiCategoryIcon(context, exhibitor.getCategoryCode());

        // The category icon is both the placeholder and the error image. into() on a recycled
        // ImageView replaces that view's earlier request.
        Picasso.with(context)
                .load(imageUrl)
                .placeholder(categoryIconRes)
                .error(categoryIconRes)
                .fit()
                .centerCrop()
                .into(holder.image);

        final IndoorPoi exhibitorToClick = exhibitor;

        // Set on every bind so that a reused row reports the exhibitor it currently shows; the
        // listener's null check happens when the click occurs.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onExhibitorClick(exhibitorToClick);
        });
    }

    @Override
    public int getItemCount() {
        return exhibitors.size();
    }

    /* Other */

    public void setExhibitors(List<IndoorPoi> exhibitors) {
        // The parameter shadows the field, hence this.exhibitors. The list argument must be
        // non-null. clear and addAll reach only the no-op callbacks, so notifyDataSetChanged is
        // needed to refresh the view.
        this.exhibitors.clear();
        this.exhibitors.addAll(exhibitors);
        notifyDataSetChanged();
    }

    private SortedList.Callback<IndoorPoi> getExhibitorsSortedListCallback() {
        return new SortedList.Callback<IndoorPoi>() {
            @Override
            public int compare(IndoorPoi a, IndoorPoi b) {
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
                /* Changes are notified in bulk by setExhibitors */
            }

            @Override
            public void onRemoved(int position, int count) {
                /* Changes are notified in bulk by setExhibitors */
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                /* Changes are notified in bulk by setExhibitors */
            }

            @Override
            public void onChanged(int position, int count) {
                /* Changes are notified in bulk by setExhibitors */
            }

            @Override
            public boolean areContentsTheSame(IndoorPoi oldItem, IndoorPoi newItem) {
                return oldItem == newItem || (oldItem != null && newItem != null && oldItem.equals(newItem));
            }

            // When compare returns 0, as it does for names that differ only in case, SortedList
            // uses this to decide whether the two are one item. equals() decides, and null matches
            // only null.
            @Override
            public boolean areItemsTheSame(IndoorPoi item1, IndoorPoi item2) {
                return item1 == item2 || (item1 != null && item2 != null && item1.equals(item2));
            }
        };
    }

    /* Listener */

    public interface OnItemClickListener {
        void onExhibitorClick(IndoorPoi exhibitor);
    }

    /* ViewHolder */

    public static class ExhibitorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.exhibitors_list_row_title) TextView title;
        @BindView(R.id.exhibitors_list_row_subtitle) TextView subtitle;
        @BindView(R.id.exhibitors_list_row_summary) TextView summary;
        @BindView(R.id.exhibitors_list_row_image) ImageView image;

        public ExhibitorViewHolder(View view) {
            super(view);
            // Fills the four @BindView fields from the row view through ButterKnife.
            ButterKnife.bind(this, view);
        }
    }
}
