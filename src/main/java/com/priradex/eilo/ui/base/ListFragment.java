/*
 * Base fragment for a single-list screen. onCreateView binds the views, installs the subclass's
 * adapter, then attaches the presenter and starts its load; onDestroyView detaches it. The
 * presenter drives the loading bar and the shared empty/error view through the ListMvpView
 * methods, and the retry action on the error view goes back to the presenter.
 */
package com.priradex.eilo.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priradex.eilo.R;
import com.priradex.eilo.widget.EmptyListView;

import java.util.List;

/**
 * A list screen: the list, a progress bar while loading and a full-size empty or error message.
 * The list is loaded again whenever the view is created.
 */
public abstract class ListFragment<L extends List<?>> extends BaseFragment implements ListMvpView<L> {

    @BindView(R.id.list_recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.list_loading)
    View loadingView;
    @BindView(R.id.list_empty_list_view)
    EmptyListView emptyListView;

    private final String tag;
    /**
     * Made by the subclass constructor and kept for the fragment's whole life, so it is attached
     * and detached once per view.
     */
    protected final ListPresenter<L> presenter;

    protected ListFragment(String tag, ListPresenter<L> presenter) {
        this.tag = tag;
        this.presenter = presenter;
    }

    /**
     * The adapter is made before the first load; it may be null if setItems makes it.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created after binding, since a subclass may use recyclerView there, and
        // before attaching, so that setItems has an adapter to fill.
        recyclerView.setAdapter(createAdapter());

        presenter.attachView(this);
        presenter.initialize();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the presenter unsubscribe, so a late result does not reach the destroyed
        // views.
        presenter.detachView();
    }

    @Override
    public String getFragmentTag() {
        return tag;
    }

    @Override
    public void showLoading(boolean active) {
        loadingView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError() {
        emptyListView.setTitle(getString(R.string.list_error_title));
        emptyListView.setSubtitle(getString(R.string.list_error_subtitle));
        emptyListView.setAction(getString(R.string.list_error_action), v -> presenter.onRetryActionClick());
        emptyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyMessage() {
        emptyListView.setTitle(getString(R.string.list_empty_title));
        emptyListView.setSubtitle(getString(R.string.list_empty_subtitle));
        // Clearing the action removes any retry left by an earlier error.
        emptyListView.setAction(null, null);
        emptyListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        emptyListView.setVisibility(View.GONE);
    }

    @Override
    public Context getApplicationContext() {
        // Requires the fragment to be attached; getContext() is null otherwise.
        return getContext().getApplicationContext();
    }
}
