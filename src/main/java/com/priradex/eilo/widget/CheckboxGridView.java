/*
 * Lays out a title and a RecyclerView grid of CheckboxItem entries with a caller-chosen column
 * count. Items and the change listener are handed straight to one CheckboxAdapter that lives as
 * long as the view. Items are only ever appended, and the grid does not scroll on its own inside a
 * scrolling parent.
 */
package com.priradex.eilo.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.CheckboxItem;

import java.util.List;

public class CheckboxGridView extends LinearLayout {

	private final CheckboxAdapter adapter = new CheckboxAdapter();

	@BindView(R.id.checkbox_grid_title) TextView titleTextView;
	@BindView(R.id.checkbox_grid_recycler_view) RecyclerView recyclerView;

	/**
	 * columns becomes the GridLayoutManager span count, so it must be at least 1.
	 */
	public CheckboxGridView(int columns, Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_checkbox_grid, this, true);

		ButterKnife.bind(this);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// With nested scrolling disabled, an enclosing scroll container handles the grid's
		// scrolling.
		recyclerView.setNestedScrollingEnabled(false);
	}

	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	/**
	 * Appends every item, then refreshes once after the loop rather than once per item.
	 */
	public void addCheckboxs(List<CheckboxItem> checkboxItems) {
		for (CheckboxItem checkboxItem : checkboxItems) {
			adapter.addCheckbox(checkboxItem);
		}

		adapter.notifyDataSetChanged();
	}

	public void setCheckboxChangeListener(CheckboxAdapter.OnCheckboxChangeListener onCheckboxChangeListener) {
		adapter.setCheckboxChangeListener(onCheckboxChangeListener);
	}

}
