/*
 * Shows route steps in a RecyclerView, one row per Step, with the step's HTML instructions
 * rendered as styled text next to its distance label. The list is replaced as a whole through
 * setRouteSteps, which redraws every row; until that is called, the adapter reports zero items.
 */
package com.priradex.eilo.widget;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.directions.Step;

import java.util.List;

public class RouteStepsAdapter
        extends
        RecyclerView.Adapter<RouteStepsAdapter.RouteStepViewHolder> {

    private List<Step> routeSteps = null;

    @Override
    public RouteStepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_route_step, parent, false);
        return new RouteStepViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteStepViewHolder holder, int position) {
        Step routeStep = routeSteps.get(position);
        holder.instructions.setText(Html.fromHtml(routeStep.getHtmlInstructions()));
        // Distance is optional on a step, so its text is set only when a distance is present.
        if (routeStep.getDistance() != null) {
            holder.distance.setText(routeStep.getDistance().getText());
        }
    }

    @Override
    public int getItemCount() {
        // A null list means no steps have been set yet, and it is shown as an empty list.
        return routeSteps == null ? 0 : routeSteps.size();
    }

    public void setRouteSteps(List<Step> routeSteps) {
        this.routeSteps = routeSteps;
        notifyDataSetChanged();
    }

    public static class RouteStepViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.route_step_instructions)
        TextView instructions;

        @BindView(R.id.route_step_distance)
        TextView distance;

        public RouteStepViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
