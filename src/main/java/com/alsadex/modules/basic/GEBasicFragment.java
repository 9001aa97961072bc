/*
 * Fixes the view lifecycle so subclasses override small hooks instead of onCreateView or
 * onViewCreated. configureActionBar runs last, after data is bound. The data source is built
 * lazily once per instance, and the event id is read from the application on each call.
 */
package com.alsadex.modules.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.alsadex.Application;
import com.alsadex.core.style.lns.LnsStyle;
import com.alsadex.data.source.LnsDataSource;

/**
 * Base of the app's fragments. The view of getLayoutId() becomes contentView; then bindViews,
 * setup and initData run, and initData hands loadData's result to onDataLoaded.
 */
public abstract class GEBasicFragment extends Fragment {

    /**
     * Set in onViewCreated before any hook runs; null before then.
     */
    protected View contentView;

    private LnsDataSource cachedDataSource;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because inflate with true returns the container instead of the
        // inflated view, and the fragment manager attaches the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        onContentViewReady(view);
    }

    protected void onContentViewReady(View view) {
        bindViews(view);
        setup();
        // loadData runs synchronously on the calling thread, so a slow loadData holds up the view.
        initData();
        // Last step, so getTitle may rely on what onDataLoaded set.
        configureActionBar();
    }

    protected void bindViews(View root) {
    }

    protected void setup() {
    }

    protected void initData() {
        onDataLoaded(loadData());
    }

    protected Object loadData() {
        return null;
    }

    protected void onDataLoaded(Object data) {
    }

    protected LnsStyle getStyle() {
        return null;
    }

    protected LnsDataSource getDataSource() {
        // Passes getEventId() as both arguments; subclasses such as LeadsBaseFragment return their
        // own source instead.
        return LnsDataSource.forEvent(getEventId(), getEventId());
    }

    /** getDataSource(), made once per fragment. */
    public LnsDataSource getCachedDataSource() {
        // A null result from getDataSource is not remembered, so the next call builds again.
        if (cachedDataSource == null) {
            cachedDataSource = getDataSource();
        }
        return cachedDataSource;
    }

    protected boolean isActionBarOverlay() {
        return false;
    }

    protected void configureActionBar() {
        // Outside an ActionBarActivity, or with no activity at all, no bar is touched.
        ActionBar actionBar = getActivity() instanceof ActionBarActivity ? ((ActionBarActivity) getActivity()).getSupportActionBar() : null;
        // A null title leaves whatever title the bar already shows.
        if (actionBar != null && getTitle() != null) {
            actionBar.setTitle(getTitle());
        }
    }

    protected String getTitle() {
        return null;
    }

    public long getEventId() {
        return Application.getInstance().getCurrentEventId();
    }

    /** The activity, or the application once the fragment is detached. */
    public Context getSafeContext() {
        return getActivity() != null ? getActivity() : Application.getInstance();
    }

    /** Closes the keyboard before another fragment takes the screen. */
    protected void prepareFragmentChange() {
        // With no activity or no focused view there is no keyboard to close, so nothing happens.
        View focus = getActivity() != null ? getActivity().getCurrentFocus() : null;
        if (focus != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
