/*
 * Adapts a list of ZaltarenLevel values for a spinner. Each setFloors call replaces the whole
 * content, and every row is a freshly inflated text view showing the building_floor string
 * formatted with the level's getLevel value. Closed rows and drop-down rows go through the same
 * rendering path.
 */
package com.priradex.eilo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.priradex.eilo.R;

import es.zaltaren.sdk.v1.ZaltarenLevel;

import java.util.List;

/**
 * Spinner adapter that renders each ZaltarenLevel through the building_floor string rather than its
 * toString, in both the closed spinner and its drop-down list.
 */
public class BuildingFloorAdapter extends ArrayAdapter<ZaltarenLevel> {

	/**
	 * Obtained once from the constructor's context and reused for every row.
	 */
	LayoutInflater inflater;

	public BuildingFloorAdapter(Context context) {
		super(context, android.R.layout.simple_spinner_item);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clearing before adding makes repeated calls replace the list rather than append to it;
	 * ArrayAdapter notifies its observers on these calls by default.
	 */
	public void setFloors(List<ZaltarenLevel> buildingFloors) {
		super.clear();
		super.addAll(buildingFloors);
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent) {
		return getCustomView(position, parent);
	}

	@Override
	public View getDropDownView(final int position, final View convertView, ViewGroup parent) {
		return getCustomView(position, parent);
	}

	/**
	 * convertView is ignored, so a new view is inflated on every call; the item at position must
	 * be non-null because getLevel is called on it.
	 */
	public View getCustomView(int position, ViewGroup parent) {
		TextView textView = (TextView) inflater.inflate(R.layout.view_building_floor, parent, false);
		textView.setText(getContext().getString(R.string.building_floor, super.getItem(position).getLevel()));
		return textView;
	}

}
