/*
 * Shows buildings and outdoor POIs together in one RecyclerView list, kept in a SortedList ordered
 * by name without regard to case. setBuildings replaces the whole content and addOutdoorPois
 * appends to it. Each time, the adapter itself calls notifyDataSetChanged, because the SortedList
 * callbacks do nothing. Each row shows a name, an address that is hidden when empty, and a Picasso
 * image with a fallback icon. Clicks are forwarded to the listener by item type.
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
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.util.ResourcesUtils;
import com.squareup.picasso.Picasso;

import es.zaltaren.sdk.v1.ZaltarenBuilding;

import java.util.List;

/**
 * Buildings list recycler view adapter
 *
 */
public class BuildingsListAdapter extends RecyclerView.Adapter<BuildingsListAdapter.BuildingsListViewHolder> {

    /**
     * The application context, used for Picasso and for looking up category icons.
     */
    private Context context;
    /**
     * Holds ZaltarenBuilding and OutdoorPoi items side by side; their position is set only by the
     * callback's compare.
     */
    private SortedList<Object> data;
    /**
     * May be null, in which case row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public BuildingsListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context.getApplicationContext();
        this.onItemClickListener = onItemClickListener;
        data = new SortedList<>(Object.class, getSortedListCallback());
    }

    @Override
    public BuildingsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_simple_list_row, parent, false);

        return new BuildingsListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BuildingsListViewHolder holder, int position) {
        // Items of any type other than these two are left unbound.
        if (data.get(position) instanceof ZaltarenBuilding) {
            final ZaltarenBuilding zaltarenBuilding = (ZaltarenBuilding) data.get(position);

            holder.title.setText(zaltarenBuilding.getName());

            // The body row is hidden when the address is null or empty, so rows without an address
            // show only the title.
            holder.body.setVisibility(zaltarenBuilding.getAddress() == null || zaltarenBuilding.getAddress().isEmpty() ?
                    View.GONE : View.VISIBLE);
            holder.body.setText(zaltarenBuilding.getAddress());

            Picasso.with(context)
                    .load(zaltarenBuilding.getPicture_url())
                    .placeholder(R.drawable.ic_building_36dp)
                    .error(R.drawable.ic_building_36dp)
                    .fit()
                    .centerCrop()
                    .into(holder.image);

            // The lambda captures the item bound at this position, so the click reports the item
            // the row currently shows.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onBuildingClick(zaltarenBuilding);
                }
            });
        } else if (data.get(position) instanceof OutdoorPoi) {
            final OutdoorPoi outdoorPoi = (OutdoorPoi) data.get(position);

            holder.title.setText(outdoorPoi.getName());

            holder.body.setVisibility(outdoorPoi.getAddress() == null || outdoorPoi.getAddress().isEmpty() ?
                    View.GONE : View.VISIBLE);
            // POI addresses are rendered as HTML and a null address becomes empty text, while
            // building addresses are set as plain text.
            holder.body.setText(outdoorPoi.getAddress() == null ? "" :
                    Html.fromHtml(outdoorPoi.getAddress()));

            // Only the first image URL is used; image stays null when the POI has none.
            String image = null;
            if (outdoorPoi.getImages() != null && !outdoorPoi.getImages().isEmpty()) {
                image = outdoorPoi.getImages().get(0);
            }
            // The category icon serves as both placeholder and error image, so every POI row shows
            // an icon even when it has no picture.
            final int fallbackImageResId = ResourcesUtils.getPoiCategoryIcon(context,
                    outdoorPoi.getCategoryCode());
            Picasso.with(context)
                    .load(image)
                    .placeholder(fallbackImageResId)
                    .error(fallbackImageResId)
                    .fit()
                    .centerCrop()
                    .into(holder.image);

            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onOutdoorPoiClick(outdoorPoi);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setBuildings(List<ZaltarenBuilding> zaltarenBuildings) {
        // Clearing also drops any outdoor POIs already added, so setBuildings must be called
        // before addOutdoorPois.
        data.clear();
        for (ZaltarenBuilding zaltarenBuilding : zaltarenBuildings) {
            data.add(zaltarenBuilding);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing. An item the SortedList judges to be already present is replaced
     * rather than added a second time.
     */
    public void addOutdoorPois(List<OutdoorPoi> outdoorPois) {
        for (OutdoorPoi outdoorPoi : outdoorPois) {
            data.add(outdoorPoi);
        }
        notifyDataSetChanged();
    }

    public static class BuildingsListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.simple_list_row_title)
        TextView title;
        @BindView(R.id.simple_list_row_body)
        TextView body;
        @BindView(R.id.simple_list_row_image)
        ImageView image;

        public BuildingsListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnItemClickListener {

        public void onBuildingClick(ZaltarenBuilding zaltarenBuilding);

        public void onOutdoorPoiClick(OutdoorPoi outdoorPoi);

    }

    /**
     * The insert, remove, move and change callbacks are left empty because setBuildings and
     * addOutdoorPois refresh the whole list with notifyDataSetChanged.
     */
    private SortedList.Callback<Object> getSortedListCallback() {
        return new SortedList.Callback<Object>() {

            @Override
            public int compare(Object o1, Object o2) {
                // Equal references compare as 0 and nulls sort first. An o2 of any other type
                // returns 1, and an o1 of any other type returns -1, so unknown items sort after
                // known ones.
                int result = 1;
                if (o1 == o2) {
                    result = 0;
                } else if (o2 == null) {
                    result = 1;
                } else if (o1 == null) {
                    result = -1;
                } else {
                    // Get o2 string
                    String o2String;
                    if (o2 instanceof ZaltarenBuilding) {
                        final ZaltarenBuilding zaltarenBuilding = (ZaltarenBuilding) o2;
                        o2String = zaltarenBuilding.getName();
                    } else if (o2 instanceof OutdoorPoi) {
                        final OutdoorPoi outdoorPoi = (OutdoorPoi) o2;
                        o2String = outdoorPoi.getName();
                    } else {
                        return result;
                    }

                    // Get o1 string
                    String o1String;
                    if (o1 instanceof ZaltarenBuilding) {
                        final ZaltarenBuilding zaltarenBuilding = (ZaltarenBuilding) o1;
                        o1String = zaltarenBuilding.getName();
                    } else if (o1 instanceof OutdoorPoi) {
                        final OutdoorPoi outdoorPoi = (OutdoorPoi) o1;
                        o1String = outdoorPoi.getName();
                    } else {
                        return -1;
                    }

                    // Names are compared in lower case. For example, "atrium" against "Annex"
                    // compares "atrium" with "annex", which is positive, so Annex comes first.
                    result = o1String.toLowerCase().compareTo(o2String.toLowerCase());
                }
                return result;
            }

            @Override
            public void onInserted(int position, int count) {
                // Do nothing
            }

            @Override
            public void onRemoved(int position, int count) {
                // Do nothing
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                // Do nothing
            }

            @Override
            public void onChanged(int position, int count) {
                // Do nothing
            }

            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                // Uses the same equals test as areItemsTheSame, so any item that is not equal is
                // treated as changed content.
                return oldItem == newItem || (oldItem != null && newItem != null && oldItem.equals(newItem));
            }

            @Override
            public boolean areItemsTheSame(Object item1, Object item2) {
                return item1 == item2 || (item1 != null && item2 != null && item1.equals(item2));
            }
        };
    }

}
