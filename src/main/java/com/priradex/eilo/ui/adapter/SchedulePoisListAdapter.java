/*
 * Shows schedule days as expandable header rows, each listing its points of interest as child
 * rows. Day headers get a formatted date, and child rows get a name, category icon, image, start
 * time, optional address and summary. Clicks on a child row, its calendar button and its go button
 * go to three separately settable listeners, any of which may stay null. Expand and collapse
 * events are written back into ScheduleDay, and the day holder keeps its bar color, arrow rotation
 * and calendar icon in step with that state.
 */
package com.priradex.eilo.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.BuildConfig;
import com.priradex.eilo.R;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.data.model.ScheduleDay;
import com.priradex.eilo.util.AnimationUtils;
import com.priradex.eilo.util.DateUtils;
import com.priradex.eilo.util.ResourcesUtils;
import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Parent items are cast to ScheduleDay and child items to Poi in the bind methods, so the list
 * passed in must hold days whose children are Poi instances.
 */
public class SchedulePoisListAdapter extends ExpandableRecyclerAdapter<SchedulePoisListAdapter.ScheduleDayViewHolder, SchedulePoisListAdapter.SchedulePoiViewHolder> {

    /**
     * One callback shape serves row, go and add-to-calendar clicks; which action happened is known
     * only from the setter used to register the listener.
     */
    public interface OnItemClickListener {

        void onItemClick(Poi poi);
    }

    /**
     * Listeners are read when a click happens, not when a row is bound, so setting one after rows
     * are shown still takes effect.
     */
    private OnItemClickListener onItemClickListener = null;
    private OnItemClickListener onItemGoClickListener = null;
    private OnItemClickListener onItemAddToCalendarClickListener = null;

    public SchedulePoisListAdapter(@NonNull List<ScheduleDay> scheduleDays) {
        super(scheduleDays);
        // Remember the expanded state on the day item so it survives rebinding
        setExpandCollapseListener(new ExpandCollapseListener() {
            // The reported position is used directly as an index into the parent list.
            @Override
            public void onListItemExpanded(int position) {
                ((ScheduleDay) getParentItemList().get(position)).setInitiallyExpanded(true);
            }

            @Override
            public void onListItemCollapsed(int position) {
                ((ScheduleDay) getParentItemList().get(position)).setInitiallyExpanded(false);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemGoClickListener(OnItemClickListener onItemGoClickListener) {
        this.onItemGoClickListener = onItemGoClickListener;
    }

    public void setOnItemAddToCalendarClickListener(OnItemClickListener onItemAddToCalendarClickListener) {
        this.onItemAddToCalendarClickListener = onItemAddToCalendarClickListener;
    }

    @Override
    public ScheduleDayViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to its parent.
        View scheduleDayView = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.view_schedule_day, parentViewGroup, false);
        return new ScheduleDayViewHolder(scheduleDayView);
    }

    @Override
    public SchedulePoiViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View scheduleElementView = LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.view_schedule_element, childViewGroup, false);
        return new SchedulePoiViewHolder(scheduleElementView);
    }

    @Override
    public void onBindParentViewHolder(ScheduleDayViewHolder holder, int position, ParentListItem parentListItem) {
        ScheduleDay scheduleDay = (ScheduleDay) parentListItem;
        Context context = holder.itemView.getContext();

        holder.day.setText(DateUtils.getScheduleDateText(context, scheduleDay.getDayTime()));
    }

    @Override
    public void onBindChildViewHolder(SchedulePoiViewHolder holder, int position, Object childListItem) {
        Poi poi = (Poi) childListItem;
        Context context = holder.itemView.getContext();

        holder.title.setText(poi.getName());
        holder.title.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtils.getPoiCategoryIconSmall(context, poi.getCategoryCode()), 0, 0, 0);
        // With a null or empty image list the URL is null, leaving the category icon, which is
        // used as both placeholder and error image.
        String imageUrl = poi.getImages() != null && !poi.getImages().isEmpty() ? poi.getImages().get(0) : null;
        int icon = ResourcesUtils.getPoiCategoryIcon(context, poi.getCategoryCode());
        Picasso.with(context).load(imageUrl).placeholder(icon).error(icon).fit().centerCrop().into(holder.image);
        // Assumes every Poi has a start date, because getTime() is called on it directly.
        holder.date.setText(DateUtils.getScheduleElementDateText(context, poi.getStartDate().getTime()));
        // The address is HTML. A missing or empty address hides the row with GONE so it takes no
        // space, and VISIBLE in the other branch restores it on a recycled holder.
        if (poi.getAddress() != null && !poi.getAddress().isEmpty()) {
            holder.location.setText(Html.fromHtml(poi.getAddress()));
            holder.location.setVisibility(View.VISIBLE);
        } else {
            holder.location.setVisibility(View.GONE);
        }
        // The description is parsed as HTML and then flattened to plain text, dropping its
        // styling.
        holder.summary.setText(Html.fromHtml(poi.getDescription()).toString());

        // Listeners are reset on every bind, so a recycled holder reports the Poi it shows now,
        // not one it showed before.
        holder.itemView.setOnClickListener((View view) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(poi);
            }
        });
        holder.buttonAddToCalendar.setOnClickListener((View view) -> {
            if (onItemAddToCalendarClickListener != null) {
                onItemAddToCalendarClickListener.onItemClick(poi);
            }
        });
        holder.buttonGo.setOnClickListener((View view) -> {
            if (onItemGoClickListener != null) {
                onItemGoClickListener.onItemClick(poi);
            }
        });
        // With the indoor map flag on, every row shows the go button; with it off, only OutdoorPoi
        // rows do. For example, flag off and a plain Poi gives GONE.
        holder.buttonGo.setVisibility(BuildConfig.INDOOR_MAP_ENABLED || poi instanceof OutdoorPoi ? View.VISIBLE : View.GONE);
    }

    public static class ScheduleDayViewHolder extends ParentViewHolder {

        @BindView(R.id.schedule_day_bar)
        View bar;
        @BindView(R.id.schedule_day_text)
        TextView day;
        @BindView(R.id.schedule_day_calendar_icon)
        ImageView calendarIcon;
        @BindView(R.id.schedule_day_arrow_icon)
        View arrowIcon;

        public ScheduleDayViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the click listener and any setExpanded call, because these
            // read bar, arrowIcon and calendarIcon.
            ButterKnife.bind(this, itemView);

            // Header clicks are sent to the base holder's onClick handler.
            itemView.setOnClickListener((View view) -> onClick(view));
        }

        /**
         * Applies the final look at once, with no animation: expanded gives the expanded bar
         * color, an arrow turned 180 degrees and the active calendar icon, and collapsed reverses
         * all three.
         */
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);

            Context context = itemView.getContext();
            if (expanded) {
                bar.setBackgroundColor(ContextCompat.getColor(context, R.color.schedule_day_bar_expanded));
                arrowIcon.setRotation(180);
                calendarIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_calendar_active));
            } else {
                bar.setBackgroundColor(ContextCompat.getColor(context, R.color.schedule_day_bar_collapsed));
                arrowIcon.setRotation(0);
                calendarIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_calendar));
            }
        }

        /**
         * Animates to the same end state that setExpanded applies at once, then hands over to the
         * base class; the icon swap is not animated.
         */
        @Override
        protected void expandView() {
            Context context = itemView.getContext();
            AnimationUtils.performBackgroundChangeAnimation(context, bar, ContextCompat.getColor(context, R.color.schedule_day_bar_expanded));
            AnimationUtils.performRotationAnimation(arrowIcon, 180);
            calendarIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_calendar_active));

            super.expandView();
        }

        /**
         * Mirror of expandView: animates back to the collapsed color and a 0 degree arrow before
         * the base collapse runs.
         */
        @Override
        protected void collapseView() {
            Context context = itemView.getContext();
            AnimationUtils.performBackgroundChangeAnimation(context, bar, ContextCompat.getColor(context, R.color.schedule_day_bar_collapsed));
            AnimationUtils.performRotationAnimation(arrowIcon, 0);
            calendarIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_calendar));

            super.collapseView();
        }
    }

    public static class SchedulePoiViewHolder extends ChildViewHolder {

        @BindView(R.id.schedule_element_image)
        ImageView image;
        @BindView(R.id.schedule_element_title)
        TextView title;
        @BindView(R.id.schedule_element_date)
        TextView date;
        @BindView(R.id.schedule_element_location)
        TextView location;
        @BindView(R.id.schedule_element_summary)
        TextView summary;
        @BindView(R.id.schedule_element_add_to_calendar_button)
        View buttonAddToCalendar;
        @BindView(R.id.schedule_element_go_button)
        View buttonGo;

        public SchedulePoiViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
