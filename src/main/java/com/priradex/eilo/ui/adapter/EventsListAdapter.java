/*
 * Shows the events of one place as RecyclerView rows ordered by start date, each with a name, a
 * category icon, an optional date range and an image. setEventPlace replaces everything in a
 * SortedList whose change callbacks do nothing, then calls notifyDataSetChanged so every row is
 * rebound. onBindViewHolder reads items back from that list by sorted position. Rows are inflated
 * from view_simple_list_row and bound to EventViewHolder through ButterKnife, and clicks go to the
 * listener given to the constructor, which may be null.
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
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.DateUtils;
import com.priradex.eilo.util.ResourcesUtils;
import com.squareup.picasso.Picasso;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListAdapter.EventViewHolder> {

    private Context context;
    /**
     * Kept in the order set by the callback's compare, so the positions used by onBindViewHolder
     * are sorted positions, not the order in which setEventPlace received the events.
     */
    private final SortedList<Poi> events;
    private OnItemClickListener onItemClickListener;

    public EventsListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        events = new SortedList<>(Poi.class, getEventsSortedListCallback());
    }

    @Override
    public EventsListAdapter.EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_simple_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        Poi event = events.get(position);

        holder.title.setText(event.getName());
        // Puts the small category icon at the start of the title; the zeros leave the other three
        // sides without a drawable.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtils.getPoiCategoryIconSmall(context, event.getCategoryCode()),0, 0, 0);
        // Both branches set visibility because holders are recycled: without this, a row hidden
        // for an undated event would stay hidden when it is reused for a dated one.
        if (event.getStartDate() == null) {
            holder.body.setVisibility(View.GONE);
        } else {
            holder.body.setVisibility(View.VISIBLE);
            holder.body.setText(DateUtils.getScheduleElementDateText(context, event.getStartDate(), event.getEndDate()));
        }

        /* Image */

        String imageUrl = null;
        // Only the first image is shown. A null or empty list leaves imageUrl null, and Picasso
        // then displays the placeholder instead.
        if (event.getImages() != null && !event.getImages().isEmpty()) imageUrl = event.getImages().get(0);
        int categoryIconRes = ResourcesUtils.getPoiCategoryIcon(context, event.getCategoryCode());

        // The category icon serves both as the placeholder while loading and as the image on
        // failure. into() on a recycled ImageView replaces that view's earlier request, so an old
        // row's image does not land here.
        Picasso.with(context)
                .load(imageUrl)
                .placeholder(categoryIconRes)
                .error(categoryIconRes)
                .fit()
                .centerCrop()
                .into(holder.image);

        final Poi eventToClick = event;

        // The listener is set again on every bind so that a reused row reports the event it shows
        // now; the null check runs at click time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onPoiClick(eventToClick);
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /* Other */

    public void setEventPlace(Poi eventPlace) {
        // eventPlace must be non-null. clear and addAll reach only the empty callbacks below, so
        // notifyDataSetChanged is what makes the RecyclerView redraw.
        events.clear();
        events.addAll(eventPlace.getEvents());
        notifyDataSetChanged();
    }

    private SortedList.Callback<Poi> getEventsSortedListCallback() {
        return new SortedList.Callback<Poi>() {

            @Override
            public int compare(Poi a, Poi b) {
                if (a == b) {
                    return 0;
                } else if (a == null || a.getStartDate() == null) {
                    return (b == null || b.getStartDate() == null) ? 0 : 1;
                } else if (b == null || b.getStartDate() == null) {
                    return -1;
                } else {
                    return a.getStartDate().compareTo(b.getStartDate());
                }
            }

            @Override
            public void onInserted(int position, int count) {
                /* Changes are notified in bulk by setEventPlace */
            }

            @Override
            public void onRemoved(int position, int count) {
                /* Changes are notified in bulk by setEventPlace */
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                /* Changes are notified in bulk by setEventPlace */
            }

            @Override
            public void onChanged(int position, int count) {
                /* Changes are notified in bulk by setEventPlace */
            }

            @Override
            public boolean areContentsTheSame(Poi oldItem, Poi newItem) {
                return oldItem == newItem || (oldItem != null && newItem != null && oldItem.equals(newItem));
            }

            // When compare returns 0, SortedList uses this to decide whether two entries are the
            // same item. equals() decides, and null matches only null.
            @Override
            public boolean areItemsTheSame(Poi item1, Poi item2) {
                return item1 == item2 || (item1 != null && item2 != null && item1.equals(item2));
            }
        };
    }

    /* Listener */

    public interface OnItemClickListener {
        void onPoiClick(Poi event);
    }

    /* ViewHolder */

    public static class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simple_list_row_title) TextView title;
        @BindView(R.id.simple_list_row_body) TextView body;
        @BindView(R.id.simple_list_row_image) ImageView image;

        public EventViewHolder(View view) {
            super(view);
            // Fills the three @BindView fields from the row view, so all three ids must exist in
            // the inflated layout.
            ButterKnife.bind(this, view);
        }
    }
}
