/*
 * Titled list screen built on core_activity_recyclerview. initData finds the pull-to-refresh list
 * and the empty view, gives the list a vertical LinearLayoutManager and the adapter from
 * createAdapter, sets the optional header on that adapter, and then calls loadContent. Subclasses
 * call enableLoadMore to get refresh callbacks and onLoadFinished when a load ends. They call
 * showEmpty or showContent to choose which of the two views is visible.
 */
package com.dortario.jinfu.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.kevin.library.widget.HeaderFooterAdapter;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.widget.NoDataView;

/**
 * A titled list screen: a pull-to-refresh RecyclerView with an optional header, and an empty view
 * shown in its place by showEmpty.
 */
public abstract class BaseRecyclerViewActivity extends BaseTitleActivity {

    private PullToRefreshRecyclerView pullRecyclerView;
    private NoDataView noDataView;

    public abstract HeaderFooterAdapter createAdapter();

    protected abstract void loadContent(Bundle savedInstanceState);

    /**
     * A view shown above the items; none by default.
     */
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.core_activity_recyclerview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pullRecyclerView = findViewById(R.id.core_pull_recyclerview);
        noDataView = findViewById(R.id.core_no_data);
        RecyclerView recyclerView = pullRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // createAdapter must not return null, because setHeader and setAdapter use the result
        // directly.
        HeaderFooterAdapter adapter = createAdapter();
        View header = getHeaderView();
        if (header != null) {
            adapter.setHeader(header);
        }
        recyclerView.setAdapter(adapter);
        // Runs last, so loadContent can already use the adapter and call enableLoadMore, showEmpty
        // or showContent on the views found above.
        loadContent(savedInstanceState);
    }

    /**
     * Turns on pull-down and pull-up, both reported to the listener.
     */
    public void enableLoadMore(PullToRefreshBase.OnRefreshListener2 listener) {
        // Until this is called no refresh listener is set, so pulls raise no callback.
        pullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRecyclerView.setOnRefreshListener(listener);
    }

    /**
     * Ends a running pull-down or pull-up.
     */
    public void onLoadFinished() {
        pullRecyclerView.onRefreshComplete();
    }

    public void showEmpty(int imgRes, int textRes) {
        noDataView.setHint(imgRes, textRes);
        noDataView.setVisibility(View.VISIBLE);
        pullRecyclerView.setVisibility(View.GONE);
    }

    public void showContent() {
        noDataView.setVisibility(View.GONE);
        pullRecyclerView.setVisibility(View.VISIBLE);
    }
}
