/*
 * Shows a building's name as a card title and a spinner of its floors, and forwards spinner
 * selections to an optional OnFloorSelectedListener. The building and the floors are set
 * separately: setFloors fills the BuildingFloorAdapter, and setSelectedFloor looks a floor up in
 * that adapter to move the spinner. Floors must be supplied before selecting one, since a floor
 * that is not found is ignored.
 */
package com.priradex.eilo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenLevel;

import java.util.List;

public class BuildingIndoorCardView extends FrameLayout {

	@BindView(R.id.building_indoor_card_title) TextView titleTextView;
	@BindView(R.id.building_indoor_card_floor_selector) Spinner floorSelector;

	private BuildingFloorAdapter floorAdapter;
	/**
	 * Null until set; selection events that arrive before then are dropped.
	 */
	private OnFloorSelectedListener onFloorSelectedListener = null;

	public BuildingIndoorCardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated layout to this view so the bindings below can find the title and
		// spinner among its children.
		inflater.inflate(R.layout.view_building_indoor_card, this, true);

		// Must run after inflation, otherwise the bound views would not exist yet.
		ButterKnife.bind(this);

		floorAdapter = new BuildingFloorAdapter(getContext());
		floorSelector.setAdapter(floorAdapter);

		floorSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (onFloorSelectedListener != null) {
					// Position i comes from the spinner backed by floorAdapter, so it indexes the
					// same list.
					onFloorSelectedListener.onFloorSelected(floorAdapter.getItem(i));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * A null building leaves the current title unchanged.
	 */
	public void setBuilding(ZaltarenBuilding building) {
		if (building != null) {
			titleTextView.setText(building.getName());
		}
	}

	/**
	 * Null floors leave the current list in place; a non-null list replaces it entirely.
	 */
	public void setFloors(List<ZaltarenLevel> floors) {
		if (floors != null) {
			floorAdapter.setFloors(floors);
		}
	}

	public void setOnFloorSelectedListener(OnFloorSelectedListener onFloorSelectedListener) {
		this.onFloorSelectedListener = onFloorSelectedListener;
	}

	public void setSelectedFloor(ZaltarenLevel floor) {
		// getPosition compares with the level's equals method; a floor not in the adapter yields
		// -1, and the selection stays as it was.
		int position = floorAdapter.getPosition(floor);
		if (position >= 0) {
			floorSelector.setSelection(position);
		}
	}

	public interface OnFloorSelectedListener {
		void onFloorSelected(ZaltarenLevel buildingFloor);
	}

}
