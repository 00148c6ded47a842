/*
 * Shows a title, a description and up to two action buttons in a dialog without a window title
 * bar. newInstance sets the texts, and chainable setters add optional button labels and an
 * affirmative click listener. onViewCreated then applies these values to the bound views, hiding
 * any button whose label is null. The four strings are written to the saved state and read back on
 * recreation; the click listener is not, so a recreated dialog's affirmative button only
 * dismisses.
 */
package com.priradex.eilo.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;

/**
 * A simple info dialog
 */
public class InfoDialogFragment extends DialogFragment {

	@BindView(R.id.info_dialog_title) TextView titleTextView;
	@BindView(R.id.info_dialog_description) TextView descriptionTextView;
	@BindView(R.id.info_dialog_affirmative_action_button) TextView affirmativeActionTextView;
	@BindView(R.id.info_dialog_dismissive_action_button) TextView dismissiveActionTextView;

	private String title;
	private String description;

	/**
	 * A null label means the matching button is hidden.
	 */
	private String affirmativeAction = null;
	private String dismissiveAction = null;
	/**
	 * Kept only in memory; it is not part of the saved state.
	 */
	private View.OnClickListener onAffirmativeActionClickListener = null;

	/**
	 * Fields are set directly rather than through fragment arguments, so they survive recreation
	 * only through onSaveInstanceState.
	 */
	public static InfoDialogFragment newInstance(String title, String description) {
		InfoDialogFragment fragment = new InfoDialogFragment();
		fragment.title = title;
		fragment.description = description;
		return fragment;
	}

	/**
	 * Returns this so calls can be chained after newInstance; the label must be set before the
	 * view is created to take effect.
	 */
	public InfoDialogFragment setAffirmativeAction(String affirmativeAction) {
		this.affirmativeAction = affirmativeAction;
		return this;
	}

	public InfoDialogFragment setDismissiveAction(String dismissiveAction) {
		this.dismissiveAction = dismissiveAction;
		return this;
	}

	public InfoDialogFragment setOnAffirmativeActionClickListener(View.OnClickListener onActionClickListener) {
		this.onAffirmativeActionClickListener = onActionClickListener;
		return this;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The feature must be requested before the dialog's content is set, which is why it
		// happens here rather than after the layout is supplied.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_info_dialog, container);

		// Binds the four text views before onViewCreated uses them.
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restoring before filling the views lets a recreated dialog show the saved texts instead
		// of the null fields of a fresh instance.
		onRestoreInstanceState(savedInstanceState);

		titleTextView.setText(title);
		descriptionTextView.setText(description);

		if (affirmativeAction != null) {
			affirmativeActionTextView.setText(affirmativeAction);
			// The listener runs first, and the dialog is then dismissed whether or not a listener
			// was set.
			affirmativeActionTextView.setOnClickListener(view1 -> {
				if (onAffirmativeActionClickListener != null) {
					onAffirmativeActionClickListener.onClick(view1);
				}

				dismiss();
			});
			affirmativeActionTextView.setVisibility(View.VISIBLE);
		} else {
			affirmativeActionTextView.setVisibility(View.GONE);
		}

		if (dismissiveAction != null) {
			dismissiveActionTextView.setText(dismissiveAction);
			// The dismissive button has no callback of its own; it only closes the dialog.
			dismissiveActionTextView.setOnClickListener(view1 -> dismiss());
			dismissiveActionTextView.setVisibility(View.VISIBLE);
		} else {
			dismissiveActionTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * A null bundle, as on first creation, keeps the values set through newInstance and the
	 * setters.
	 */
	private void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			title = savedInstanceState.getString("title");
			description = savedInstanceState.getString("description");
			affirmativeAction = savedInstanceState.getString("affirmative_action");
			dismissiveAction = savedInstanceState.getString("dismissive_action");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keys must match those read in onRestoreInstanceState; null labels are stored and
		// restored as null, so hidden buttons stay hidden.
		outState.putString("title", title);
		outState.putString("description", description);
		outState.putString("affirmative_action", affirmativeAction);
		outState.putString("dismissive_action", dismissiveAction);
		super.onSaveInstanceState(outState);
	}

}
