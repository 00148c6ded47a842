/*
 * Feeds a RecyclerView with exhibitor rows followed by at most one footer row, which is either a
 * progress bar while loading or an error message with an action button. The footer's position is
 * always the exhibitor count, and getItemCount, getItemViewType and the notify calls in
 * showLoading, showError and hideError all depend on that. setExhibitors replaces the list and
 * addExhibitors appends to it. onBindViewHolder fills exhibitor rows with text and a Picasso
 * image, and wires item clicks and error-action clicks to the listeners held here.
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

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.util.ResourcesUtils;
import com.priradex.eilo.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecommendedExhibitorsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_EXHIBITOR    = 0;
    private static final int VIEW_TYPE_PROGRESSBAR  = 1;
    private static final int VIEW_TYPE_ERROR        = 2;


    private Context context;

    private final List<IndoorPoi> exhibitors;

    /**
     * Footer flags: either one adds one row after the exhibitors, and if both are set the progress
     * bar wins.
     */
    private boolean loading = false;
    private boolean showError = false;
    private String errorMessage = null;
    private String errorAction = null;
    private View.OnClickListener onErrorActionClickListener = null;

    private OnItemClickListener onItemClickListener;


    public RecommendedExhibitorsListAdapter(Context context, OnItemClickListener onItemClickListener) {
        super();

        this.context = context;
        this.onItemClickListener = onItemClickListener;
        exhibitors = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the exhibitor count can be a footer. Example: with 3
        // exhibitors and loading true, positions 0 to 2 are exhibitors and 3 is the progress bar;
        // with loading false and showError true, position 3 is the error row.
        return loading && position == exhibitors.size() ? VIEW_TYPE_PROGRESSBAR :
                showError && position == exhibitors.size() ? VIEW_TYPE_ERROR :
                VIEW_TYPE_EXHIBITOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_PROGRESSBAR:

                View progressBar = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progress_bar, parent, false);
                holder = new ProgressBarViewHolder(progressBar);
                break;

            case VIEW_TYPE_ERROR:

                View errorView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_list_error, parent, false);
                holder = new ErrorViewHolder(errorView);
                break;

            // Any unknown view type falls through to the exhibitor layout.
            default:
            case VIEW_TYPE_EXHIBITOR:

                View exhibitorView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_exhibitors_list_row, parent, false);
                holder = new RecommendedExhibitorViewHolder(exhibitorView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Progress bar holders need no binding and match neither branch.
        if (holder instanceof RecommendedExhibitorViewHolder) {

            RecommendedExhibitorViewHolder exhibitorHolder = (RecommendedExhibitorViewHolder) holder;
            // Exhibitor holders only sit at positions below exhibitors.size(), so this index is in
            // range.
            IndoorPoi exhibitor = exhibitors.get(position);

            exhibitorHolder.title.setText(exhibitor.getName());
            exhibitorHolder.subtitle.setText(StringUtils.listToString(exhibitor.getStands()));
            // The description's HTML is parsed and flattened to plain text.
            exhibitorHolder.summary.setText(Html.fromHtml(exhibitor.getDescription()).toString());

            // Only the first image is shown. With no images the URL stays null and Picasso shows
            // only the placeholder, here the category icon, which also stands in if loading the
            // image fails.
            String imageUrl = null;
            if (exhibitor.getImages() != null && !exhibitor.getImages().isEmpty()) {
                imageUrl = exhibitor.getImages().get(0);
            }
            int categoryIcon = ResourcesUtils.getPoiCategoryIcon(context,
                        exhibitor.getCategoryCode());
            Picasso.with(context)
                    .load(imageUrl)
                    .placeholder(categoryIcon)
                    .error(categoryIcon)
                    .fit()
                    .centerCrop()
                    .into(exhibitorHolder.image);

            // The click listener is reset on every bind because holders are recycled across
            // positions. The listener field is checked at click time, so with a null listener a
            // click does nothing.
            IndoorPoi exhibitorToClick = exhibitor;
            exhibitorHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onExhibitorClick(exhibitorToClick);
                }
            });
        }
        else if (holder instanceof ErrorViewHolder) {
            ErrorViewHolder errorHolder = (ErrorViewHolder) holder;

            errorHolder.message.setText(errorMessage);
            errorHolder.actionButton.setText(errorAction);
            // The error callback is read when the button is pressed, so after hideError clears it
            // a late click does nothing.
            errorHolder.actionButton.setOnClickListener(v -> {
                if (onErrorActionClickListener != null) {
                    onErrorActionClickListener.onClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 exhibitors give 10 rows, or 11 while loading or while an error is shown.
        return !loading && !showError ? exhibitors.size() : exhibitors.size() + 1;
    }

    /**
     * Replaces the whole list, treating null as empty. The full refresh also rebinds any footer
     * row.
     */
    public void setExhibitors(List<IndoorPoi> exhibitors) {
        this.exhibitors.clear();
        if (exhibitors != null) {
            this.exhibitors.addAll(exhibitors);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the last exhibitor and before the footer, which moves down by the added count;
     * the argument must not be null. Example: with 5 exhibitors plus a footer, adding 3 reports 3
     * rows inserted at 5, and the footer moves to 8.
     */
    public void addExhibitors(List<IndoorPoi> exhibitors) {
        int lastPosition = this.exhibitors.size();
        this.exhibitors.addAll(exhibitors);
        notifyItemRangeInserted(lastPosition, exhibitors.size());
    }

    public void showLoading(boolean show) {
        // Repeated calls with the current value notify nothing.
        if (show != loading) {
            loading = show;
            // While an error is showing, the footer row already exists, so toggling loading only
            // switches its type between progress bar and error. Otherwise the row is added or
            // removed.
            if (showError) {
                notifyItemChanged(exhibitors.size());
            }
            else if (show) {
                notifyItemInserted(exhibitors.size());
            }
            else {
                notifyItemRemoved(exhibitors.size());
            }

        }
    }

    /**
     * Shows an error row at the end of the list.
     *
     * @param message error message.
     * @param action error recovery action.
     * @param onClickListener listener to call if click action.
     */
    public void showError(String message, String action, View.OnClickListener onClickListener) {
        // While loading is still set, getItemViewType keeps returning the progress bar, so this
        // message only appears after showLoading(false).
        errorMessage = message;
        errorAction = action;
        onErrorActionClickListener = onClickListener;
        // An existing footer row is refreshed in place; otherwise a new footer row is announced at
        // the end.
        if (showError || loading) {
            notifyItemChanged(exhibitors.size());
        }
        else {
            notifyItemInserted(exhibitors.size());
        }
        showError = true;
    }

    /**
     * Hides the currently showing error with a remove animation.
     */
    public void hideError() {
        if (showError) {
            errorMessage = null;
            errorAction = null;
            onErrorActionClickListener = null;
            // The change is reported before the flag is cleared. Calling this when no error is
            // shown does nothing.
            if (loading) {
                // While loading, the footer row stays and turns back into the progress bar.
                notifyItemChanged(exhibitors.size());
            }
            else {
                notifyItemRemoved(exhibitors.size());
            }
            showError = false;
        }
    }

    public interface OnItemClickListener {

        void onExhibitorClick(IndoorPoi exhibitor);
    }


    /**
     * Row holder for one exhibitor; the generated binding fills its views during construction.
     */
    public static class RecommendedExhibitorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.exhibitors_list_row_title) TextView title;
        @BindView(R.id.exhibitors_list_row_subtitle) TextView subtitle;
        @BindView(R.id.exhibitors_list_row_summary) TextView summary;
        @BindView(R.id.exhibitors_list_row_image) ImageView image;

        public RecommendedExhibitorViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer holder with no bound views; the inflated progress layout is shown as is.
     */
    public static class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer holder for the error row; message and actionButton are refilled on each bind from the
     * adapter's error fields.
     */
    public static class ErrorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_list_error_message) TextView message;
        @BindView(R.id.view_list_error_action_button) Button actionButton;


        public ErrorViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
