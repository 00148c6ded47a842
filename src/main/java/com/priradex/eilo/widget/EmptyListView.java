package com.priradex.eilo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;

/**
 * Full-size message for an empty list or an error, with an optional action button (e.g. retry).
 */
public class EmptyListView extends LinearLayout {

	@BindView(R.id.empty_list_view_title) TextView title;
	@BindView(R.id.empty_list_view_subtitle) TextView subtitle;
	@BindView(R.id.empty_list_view_action_button) Button actionButton;

	/**
	 * The layout inflates itself as the root and only then binds. view_empty_list must contain all
	 * three ids, or bind throws.
	 */
	public EmptyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_empty_list, this, true);

		ButterKnife.bind(this);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setSubtitle(String text) {
		subtitle.setText(text);
	}

	/**
	 * A null text hides the button; otherwise it shows the text and calls the listener on click.
	 */
	public void setAction(String text, OnClickListener onClickListener) {
		actionButton.setText(text);
		// The listener is attached even when text is null, so a hidden button still holds the last
		// listener passed in.
		actionButton.setOnClickListener(onClickListener);
		actionButton.setVisibility(text != null ? VISIBLE : GONE);
	}
}
