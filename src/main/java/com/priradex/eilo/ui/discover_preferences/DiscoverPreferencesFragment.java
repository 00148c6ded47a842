/*
 * Edits two lists of tag codes, with one checkbox grid each, built from paired code and name array
 * resources. The lists start from the saved preferences or from saved instance state, are changed
 * in place by the grid listeners, and are written back only by onDoneClick. showAcceptButton,
 * sectors and interests go through the instance-state bundle under keys that
 * onRestoreInstanceState must match.
 */
package com.priradex.eilo.ui.discover_preferences;

import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.data.model.CheckboxItem;
import com.priradex.eilo.ui.base.BaseFragment;
import com.priradex.eilo.util.PreferenceHandler;
import com.priradex.eilo.widget.CheckboxGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sectors and interests the recommendations are made for. Shown on its own it has a button
 * that saves and goes back; as the last intro slide, the intro's done saves them.
 */
public class DiscoverPreferencesFragment extends BaseFragment {

    private static final String TAG = "fragment_discover_preferences";

    @BindView(R.id.discover_preferences_container)
    LinearLayout container;
    @BindView(R.id.discover_preferences_accept_button)
    View acceptButton;
    /**
     * The column count of each grid, read from an integer resource when the view is bound.
     */
    @BindInt(R.integer.discover_preferences_columns)
    int columns;

    private boolean showAcceptButton;
    /**
     * The choices being made; null until read from the saved preferences.
     */
    private ArrayList<String> sectors = null;
    private ArrayList<String> interests = null;

    public static DiscoverPreferencesFragment getInstance(boolean showAcceptButton) {
        DiscoverPreferencesFragment instance = new DiscoverPreferencesFragment();
        // Kept in a field rather than in fragment arguments, so onSaveInstanceState is what
        // carries it across recreation.
        instance.showAcceptButton = showAcceptButton;
        return instance;
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            showAcceptButton = savedInstanceState.getBoolean("show_accept_button");
            sectors = savedInstanceState.getStringArrayList("sectors");
            interests = savedInstanceState.getStringArrayList("interests");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_preferences, container, false);
        ButterKnife.bind(this, view);

        // Restored lists win over the saved preferences, so unsaved ticks survive a recreation;
        // sectors and interests are set together, so one check covers both.
        if (sectors == null) {
            PreferenceHandler preferenceHandler = new PreferenceHandler(getContext());
            // Copied into new ArrayLists, which the bundle needs and which the listeners then
            // change in place.
            sectors = new ArrayList<>(preferenceHandler.getSectors());
            interests = new ArrayList<>(preferenceHandler.getInterests());
        }
        addCheckboxGrid(R.string.discover_preferences_sectors, R.array.discover_preferences_sector_codes,
                R.array.discover_preferences_sector_names, sectors);
        addCheckboxGrid(R.string.discover_preferences_interests, R.array.discover_preferences_interest_codes,
                R.array.discover_preferences_interest_names, interests);

        acceptButton.setVisibility(showAcceptButton ? View.VISIBLE : View.GONE);
        acceptButton.setOnClickListener(v -> {
            onDoneClick();
            // Saves first, then leaves; popping the back stack alone would not store the choices.
            getFragmentManager().popBackStack();
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("show_accept_button", showAcceptButton);
        outState.putStringArrayList("sectors", sectors);
        outState.putStringArrayList("interests", interests);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Saves the choices, which also marks the time the recommendations must be made again.
     */
    public void onDoneClick() {
        new PreferenceHandler(getContext()).setDiscoverPreferences(sectors, interests);
    }

    /**
     * The grid's checkboxes show the tags' names and keep the chosen list's tags up to date.
     */
    private void addCheckboxGrid(@StringRes int title, @ArrayRes int codesId, @ArrayRes int namesId, List<String> chosen) {
        String[] codes = getResources().getStringArray(codesId);
        String[] names = getResources().getStringArray(namesId);
        List<CheckboxItem> checkboxItems = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            // codes and names are paired by index, so the names array must be at least as long as
            // the codes array.
            checkboxItems.add(new CheckboxItem(codes[i], names[i], chosen.contains(codes[i])));
        }

        CheckboxGridView checkboxGridView = new CheckboxGridView(columns, getContext(), null);
        checkboxGridView.setTitle(getString(title));
        checkboxGridView.addCheckboxs(checkboxItems);
        // chosen is the very list held in sectors or interests, so ticks reach the field that
        // onDoneClick saves and onSaveInstanceState stores.
        checkboxGridView.setCheckboxChangeListener((checkboxItem, checked) -> {
            // Removing then adding keeps each tag at most once: ticking adds it at the end,
            // unticking drops it, and a repeated tick does not duplicate it.
            chosen.remove(checkboxItem.getTag());
            if (checked) {
                chosen.add(checkboxItem.getTag());
            }
        });
        // Grids are appended in call order, so the sectors grid sits above the interests grid.
        container.addView(checkboxGridView);
    }
}
