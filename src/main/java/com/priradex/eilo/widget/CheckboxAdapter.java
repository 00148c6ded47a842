/*
 * Keeps CheckboxItem entries in insertion order and shows each as one inflated CheckBox row. The
 * items hold the checked state: each bind copies an item's text and state into a recycled box. A
 * user toggle writes the new state back into the item before the optional listener hears of it.
 */
package com.priradex.eilo.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.CheckboxItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One checkbox per item; a change is kept in the item and reported to the listener.
 */
public class CheckboxAdapter extends RecyclerView.Adapter<CheckboxAdapter.CheckboxViewHolder> {

	private final List<CheckboxItem> checkboxItems = new ArrayList<>();
	/**
	 * Read inside the toggle lambda at click time, so a listener set after rows are bound still
	 * receives their changes.
	 */
	private OnCheckboxChangeListener onCheckboxChangeListener = null;

	public void addCheckbox(CheckboxItem checkboxItem) {
		checkboxItems.add(checkboxItem);
	}

	public void setCheckboxChangeListener(OnCheckboxChangeListener onCheckboxChangeListener) {
		this.onCheckboxChangeListener = onCheckboxChangeListener;
	}

	@Override
	public CheckboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The root of the view_checkbox layout must itself be a CheckBox, or this cast throws.
		return new CheckboxViewHolder((CheckBox) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_checkbox, parent, false));
	}

	@Override
	public void onBindViewHolder(CheckboxViewHolder holder, int position) {
		CheckboxItem checkboxItem = checkboxItems.get(position);

		// Cleared first, so setting the recycled box's state reports nothing.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setText(checkboxItem.getText());
		holder.checkBox.setChecked(checkboxItem.isChecked());
		// The lambda captures this position's item, so a toggle always updates the item the row
		// shows now, even after recycling.
		holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
			checkboxItem.setChecked(isChecked);
			if (onCheckboxChangeListener != null) onCheckboxChangeListener.onCheckboxChange(checkboxItem, isChecked);
		});
	}

	@Override
	public int getItemCount() {
		return checkboxItems.size();
	}

	public interface OnCheckboxChangeListener {
		void onCheckboxChange(CheckboxItem checkboxItem, boolean checked);
	}

	static class CheckboxViewHolder extends RecyclerView.ViewHolder {
		final CheckBox checkBox;

		CheckboxViewHolder(CheckBox checkBox) {
			super(checkBox);
			this.checkBox = checkBox;
		}
	}
}
