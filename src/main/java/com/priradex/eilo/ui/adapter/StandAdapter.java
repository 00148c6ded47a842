/*
 * Lists the exhibitors at one stand in a RecyclerView, kept sorted by name in a SortedList.
 * setExhibitors replaces the whole list and remembers the stand. onBindViewHolder fills each row
 * with the name, the stand list and an image loaded by Picasso, with the category icon as
 * fallback. A row click reports the stand together with that row's exhibitor to the listener.
 */
package com.priradex.eilo.ui.adapter;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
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

public class StandAdapter extends RecyclerView.Adapter<StandAdapter.ExhibitorViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Holds the rows in compare order. Its callback forwards no change events, so the adapter only
     * learns of changes through notifyDataSetChanged in setExhibitors.
     */
    private final SortedList<IndoorPoi> exhibitors;
    /**
     * Passed to the listener on every click; it is null until setExhibitors runs.
     */
    private IndoorPoi stand = null;


    public static class ExhibitorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.simple_list_row_title)
        TextView title;

        @BindView(R.id.simple_list_row_body)
        TextView body;

        @BindView(R.id.simple_list_row_image)
        ImageView image;


        public ExhibitorViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }


    public StandAdapter(Context context, OnItemClickListener onItemClickListener) {
        super();

        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.exhibitors = new SortedList<>(IndoorPoi.class, getExhibitorsSortedListCallback());
    }

    @Override
    public ExhibitorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_simple_list_row, parent, false);

        return new ExhibitorViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExhibitorViewHolder holder, int position) {
        // position indexes the sorted order, not the order of the list given to setExhibitors.
        final IndoorPoi exhibitor = exhibitors.get(position);

        // Title
        holder.title.setText(exhibitor.getName());

        // Body
        holder.body.setVisibility(exhibitor.getStands().isEmpty()? View.GONE: View.VISIBLE);
        // The body is hidden when the stand list is empty, but its text is set either way.
        holder.body.setText(StringUtils.listToString(exhibitor.getStands()));

        // Image
        String imageUrl = null;
        // imageUrl stays null when there are no images; only the first image is ever shown.
        if (exhibitor.getImages() != null && !exhibitor.getImages().isEmpty()) {
            imageUrl = exhibitor.getImages().get(0);
        }
        // The category icon serves as both placeholder and error image, so a row whose image is
        // missing or fails to load still shows an icon.
        int imageRes = ResourcesUtils.getPoiCategoryIcon(context, exhibitor.getCategoryCode());
        Picasso.with(context).
                load(imageUrl).
                placeholder(imageRes).
                error(imageRes).
                fit().
                centerCrop().
                into(holder.image);

        // Click
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // stand is read from the field at click time, so a click made after a later
                // setExhibitors reports the new stand.
                onItemClickListener.onIndoorPoiClick(stand, exhibitor);
            }
        });
    }

    @Override
    public int getItemCount() {
        return exhibitors.size();
    }

    public void setExhibitors(IndoorPoi stand, List<IndoorPoi> exhibitors) {
        // clear followed by addAll replaces all contents, and addAll places the new items using
        // the callback's compare.
        this.exhibitors.clear();
        this.exhibitors.addAll(exhibitors);
        this.stand = stand;
        // Needed because the SortedList callbacks below are empty and notify nothing.
        notifyDataSetChanged();
    }

    private SortedList.Callback<IndoorPoi> getExhibitorsSortedListCallback() {
        return new SortedList.Callback<IndoorPoi>() {
            // Example: "apple" and "Banana" are compared as "apple" and "banana", so apple comes
            // first, although 'B' sorts before 'a' in plain String order.
            @Override
            public int compare(IndoorPoi o1, IndoorPoi o2) {
                // Nulls first, then case-insensitive by name
                return o1 == o2 ? 0
                        : o2 == null ? 1
                        : o1 == null ? -1 : o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
            }
            // The insert, remove, move and change callbacks are left empty; the view is refreshed
            // only in setExhibitors.
            @Override
            public void onInserted(int position, int count) {

            }

            @Override
            public void onRemoved(int position, int count) {

            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count) {

            }
            @Override
            public boolean areContentsTheSame(IndoorPoi oldItem, IndoorPoi newItem) {
                return oldItem == newItem || oldItem != null && newItem != null && oldItem.equals(newItem);
            }


            // SortedList uses this when compare returns 0, to decide whether two entries are the
            // same item. Here it is the same equals test as areContentsTheSame.
            @Override
            public boolean areItemsTheSame(IndoorPoi item1, IndoorPoi item2) {
                return item1 == item2 || item1 != null && item2 != null && item1.equals(item2);
            }
        };
    }

    public interface OnItemClickListener {

        void onIndoorPoiClick(IndoorPoi stand, IndoorPoi exhibitor);
    }
}
