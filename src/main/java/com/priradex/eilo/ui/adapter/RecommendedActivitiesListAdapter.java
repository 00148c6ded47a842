/*
 * Feeds a RecyclerView with a list of Poi activities, optionally followed by one trailing row that
 * shows a progress bar or an error message with an action button. Row count and row types derive
 * from the activity list plus the loading and showError flags; when both flags are set, the
 * trailing row is the progress bar. setActivities, addActivities, showLoading, showError and
 * hideError change that state and send the matching insert, change or remove notice. Clicks on a
 * row, its go button and its calendar button go to three caller-supplied listeners, each given the
 * bound Poi.
 */
package com.priradex.eilo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.BuildConfig;
import com.priradex.eilo.R;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.util.DateUtils;
import com.priradex.eilo.util.ResourcesUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecommendedActivitiesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The trailing row is the only non-activity row, and it always sits at position
     * activities.size().
     */
    private static final int VIEW_TYPE_ACTIVITY = 0;
    private static final int VIEW_TYPE_PROGRESSBAR = 1;
    private static final int VIEW_TYPE_ERROR = 2;

    /**
     * setActivities and addActivities copy elements into this list, so adding to or removing from
     * the caller's list later does not change the rows.
     */
    private final List<Poi> activities;

    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onItemGoClickListener = null;
    private OnItemClickListener onItemAddToCalendarClickListener = null;

    private Context context;
    private boolean loading = false;
    private boolean showError = false;

    private String errorMessage = null;
    private String errorAction = null;
    private View.OnClickListener onErrorActionClickListener = null;

    public RecommendedActivitiesListAdapter(Context context,
                                            OnItemClickListener onItemClickListener,
                                            OnItemClickListener onItemGoClickListener,
                                            OnItemClickListener onItemAddToCalendarClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.onItemGoClickListener = onItemGoClickListener;
        this.onItemAddToCalendarClickListener = onItemAddToCalendarClickListener;
        activities = new ArrayList<>();
    }

    /**
     * With 3 activities and loading on, position 3 is the progress bar; with loading off and
     * showError on it is the error row; every other position is an activity.
     */
    @Override
    public int getItemViewType(int position) {
        return loading && position == activities.size() ? VIEW_TYPE_PROGRESSBAR
                : showError && position == activities.size() ? VIEW_TYPE_ERROR : VIEW_TYPE_ACTIVITY ;
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself; an
     * unknown view type falls through to the activity layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        switch (viewType) {

            case VIEW_TYPE_PROGRESSBAR:
                holder = new ProgressBarViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progress_bar, parent, false));
                break;

            case VIEW_TYPE_ERROR:
                holder = new ErrorViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_list_error, parent, false));
                break;

            case VIEW_TYPE_ACTIVITY:
            default:
                holder = new RecommendedActivitiesViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_schedule_element, parent, false));
                break;
        }

        return holder;
    }

    /**
     * Work is chosen by holder class; a ProgressBarViewHolder needs nothing bound and keeps its
     * inflated layout.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RecommendedActivitiesViewHolder) {

            RecommendedActivitiesViewHolder activitiesHolder = (RecommendedActivitiesViewHolder) holder;
            final Poi activity = activities.get(position);

            activitiesHolder.title.setText(activity.getName());
            final int icon = ResourcesUtils.getPoiCategoryIconSmall(context, activity.getCategoryCode());
            activitiesHolder.title.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);


            // Only the first image is shown; a null or empty list leaves the URL null, and Picasso
            // then makes no request and shows the placeholder.
            String imageUrl = null;


            if (activity.getImages() != null && !activity.getImages().isEmpty()) {
                imageUrl = activity.getImages().get(0);
            }


            // The larger category icon serves as both placeholder and error image, while the title
            // uses the small variant as its leading drawable.
            int defaultImage = ResourcesUtils.getPoiCategoryIcon(context, activity.getCategoryCode());

            Picasso.with(context)
                    .load(imageUrl)
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .fit()
                    .centerCrop()
                    .into(activitiesHolder.image);

            // The start date must be non-null here; DateUtils formats its millisecond value.
            activitiesHolder.date.setText(DateUtils.getScheduleElementDateText(context,
                    activity.getStartDate().getTime()));


            // Both branches set visibility because a recycled holder may carry the state of an
            // earlier row.
            if (activity.getAddress() != null && !activity.getAddress().isEmpty()) {
                activitiesHolder.location.setText(Html.fromHtml(activity.getAddress()));
                activitiesHolder.location.setVisibility(View.VISIBLE);
            } else {
                activitiesHolder.location.setVisibility(View.GONE);
            }

            // The description is parsed as HTML and flattened with toString, so markup is stripped
            // rather than styled.
            activitiesHolder.summary.setText(Html.fromHtml(activity.getDescription()).toString());


            // Listeners are replaced on every bind so a recycled holder reports the Poi now in it;
            // a null listener makes the click do nothing.
            activitiesHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onActivityClick(activity);
            });

            activitiesHolder.buttonAddToCalendar.setOnClickListener(v -> {
                if (onItemAddToCalendarClickListener != null) onItemAddToCalendarClickListener.onActivityClick(activity);
            });

            activitiesHolder.buttonGo.setOnClickListener(v -> {
                if (onItemGoClickListener != null) onItemGoClickListener.onActivityClick(activity);
            });

            // With the INDOOR_MAP_ENABLED flag on, every row shows the go button; otherwise only
            // OutdoorPoi rows do.
            activitiesHolder.buttonGo.setVisibility(BuildConfig.INDOOR_MAP_ENABLED
                    || activity instanceof OutdoorPoi ? View.VISIBLE : View.GONE);

        } else if (holder instanceof  ErrorViewHolder){

            // Shows the text, label and listener stored by the last showError call.
            ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
            errorHolder.message.setText(errorMessage);
            errorHolder.actionButton.setText(errorAction);
            errorHolder.actionButton.setOnClickListener(v -> {
                if (onErrorActionClickListener != null) onErrorActionClickListener.onClick(v);
            });

        }
    }

    /**
     * 5 activities with showError on give 6 rows, and with both flags on still 6.
     */
    @Override
    public int getItemCount() {
        return loading || showError ? activities.size() + 1 : activities.size();
    }

    /**
     * Replaces every row and redraws the list; null just empties it. The trailing row stays
     * because the flags are untouched.
     */
    public void setActivities(List<Poi> activities) {
        this.activities.clear();
        if (activities != null) this.activities.addAll(activities);
        notifyDataSetChanged();
    }

    /**
     * Reports only the new range, so a trailing row shifts down without a full redraw: 4 items
     * plus 3 new insert positions 4 to 6. The list passed in must be non-null.
     */
    public void addActivities(List<Poi> activities) {
        int lastPosition = this.activities.size();
        this.activities.addAll(activities);
        notifyItemRangeInserted(lastPosition, activities.size());
    }

    /**
     * An existing error row means the trailing row is already present and only switches between
     * error and progress; otherwise it is inserted or removed.
     */
    public void showLoading(boolean loading) {
        if (loading != this.loading) {
            this.loading = loading;
            if (showError) notifyItemChanged(activities.size());
            else if (loading) notifyItemInserted(activities.size());
            else notifyItemRemoved(activities.size());
        }
    }

    /**
     * Calling this again while the error shows replaces its text and listener.
     */
    public void showError(String errorMessage, String errorAction, View.OnClickListener onErrorActionClickListener) {
        this.errorMessage = errorMessage;
        this.errorAction = errorAction;
        this.onErrorActionClickListener = onErrorActionClickListener;
        // If an error or progress row is already showing, it is refreshed in place rather than
        // inserted again. The flag is set after the notify. While loading is on, the trailing row
        // stays a progress bar.
        if (showError || loading) notifyItemChanged(activities.size());
        else notifyItemInserted(activities.size());
        showError = true;
    }

    /**
     * With no error showing this does nothing, so repeated calls send no extra removal notice.
     */
    public void hideError() {
        if (showError) {
            errorMessage = null;
            errorAction = null;
            onErrorActionClickListener = null;
            // The flag is cleared after the change is announced, mirroring showError. While
            // loading is on, the trailing row stays as the progress bar.
            if (loading) notifyItemChanged(activities.size());
            else notifyItemRemoved(activities.size());
            showError = false;
        }
    }

    public static class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBarViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fields are package-private so the binding class in this package can assign them during
     * ButterKnife.bind in the constructor.
     */
    public static class RecommendedActivitiesViewHolder extends RecyclerView.ViewHolder {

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

        public RecommendedActivitiesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ErrorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_list_error_message)
        TextView message;

        @BindView(R.id.view_list_error_action_button)
        Button actionButton;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One callback type serves row, go and calendar clicks; each receives the Poi of the clicked
     * row.
     */
    public interface OnItemClickListener {
        void onActivityClick(Poi activity);
    }
}
