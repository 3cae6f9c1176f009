/*
 * Shows the paged, searchable list of into-piece records, with pull-down refresh and pull-up
 * paging. loadData asks the loader for the current page and keyword, with the activity as
 * callback. onSuccess rebuilds or extends intoPieces, updates the title count and the list, and
 * turns off pull-up once every record is loaded; onError rolls back a failed page. The page field
 * is shared state: every path that starts over sets it to 1 before loading, and the callbacks read
 * it to choose between replacing and appending. Taps on a row's QR image reach shareHandler, which
 * opens the share popup below view_asDrop.
 */
package com.dortario.jinfu.into_piece.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.kevin.library.util.ListConfig;
import com.kevin.library.util.statusbar.StatusBarHelper;
import com.kevin.library.widget.HeaderFooterAdapter;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseActivity;
import com.dortario.jinfu.common.bean.IntoPieceBean;
import com.dortario.jinfu.common.bean.response.IntoPieceListResponse;
import com.dortario.jinfu.common.http.ResponseCallback;
import com.dortario.jinfu.common.util.RecyclerViewUtils;
import com.dortario.jinfu.common.widget.LoadingView;
import com.dortario.jinfu.into_piece.adapter.IntoPieceAdapter;
import com.dortario.jinfu.into_piece.model.IntoPieceListHttpLoader;
import com.dortario.jinfu.into_piece.model.IntoPieceListLoader;
import com.dortario.jinfu.into_piece.presenter.IntoPieceActionController;
import com.dortario.jinfu.into_piece.presenter.IntoPieceActions;

import java.util.ArrayList;

public class IntoPieceActivity extends BaseActivity implements ResponseCallback {

    @BindView(R.id.layout_bar)
    public RelativeLayout layout_bar;

    @BindView(R.id.layout_search)
    public LinearLayout layout_search;

    @BindView(R.id.edit_search)
    public EditText edit_search;

    @BindView(R.id.pull_recycleView)
    public PullToRefreshRecyclerView pull_recycleView;

    @BindView(R.id.text_title)
    public TextView text_title;

    @BindView(R.id.view_asDrop)
    public View view_asDrop;

    public LoadingView stateLayout;

    public IntoPieceActions actions;

    private IntoPieceListLoader loader;

    private String keyword;

    private ArrayList<IntoPieceBean> intoPieces;

    private RecyclerView recyclerView;

    private HeaderFooterAdapter adapter;

    /**
     * Page numbers start at 1, and page 1 means the list is replaced rather than appended to.
     */
    private int page = 1;


    /**
     * Stays true until a load returns records. While it is true, a page-1 load shows the
     * full-screen loading view.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_into_piece;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before initView runs, and the loader and actions must exist before
        // loadData and share use them.
        ButterKnife.bind(this);
        StatusBarHelper.with(this).setImmersive(true).setDarkText(true)
                .setColor(R.color.topbarbackground).apply();
        loader = new IntoPieceListHttpLoader(getActivityContext());
        actions = new IntoPieceActionController(this);
        initView();
        loadData();
        actions.share();
    }

    public void updateTitle(int numbers) {
        if (numbers > 0) {
            // A positive total adds a count, so 25 shows the title followed by (25). Zero or less
            // shows the plain title.
            text_title.setText(getResources().getString(R.string.into_piece) + "(" + String.valueOf
                    (numbers) + ")");
        } else {
            text_title.setText(getResources().getString(R.string.into_piece));
        }
    }

    public void initView() {
        stateLayout = new LoadingView(this, R.id.layout_content);
        pull_recycleView.getHeaderLayout().setBackgroundResource(R.color.white);
        pull_recycleView.getFooterLayout().setBackgroundResource(R.color.white);
        recyclerView = pull_recycleView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // BOTH enables pull-down and pull-up. onSuccess narrows it to pull-down only after the
        // last page.
        pull_recycleView.setMode(PullToRefreshBase.Mode.BOTH);
        pull_recycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                pull_recycleView.setMode(PullToRefreshBase.Mode.BOTH);
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Moves to the next page before loading, and onError undoes the step.
                page += 1;
                loadData();
            }
        });
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    search();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    public void search() {
        // search leaves page alone, so both of its callers set it to 1 first. Trimming means a
        // query of only spaces is sent as no keyword.
        keyword = edit_search.getText().toString().trim();
        // A new query may have more pages than the last one, so pull-up is restored.
        pull_recycleView.setMode(PullToRefreshBase.Mode.BOTH);
        loadData();
    }


    public void showList() {
        stateLayout.hideAll();
        // On page 1, onSuccess has just made a new intoPieces list, so a new adapter is built over
        // it. Later pages append to the list the adapter already holds, so notifying is enough.
        if (page == 1) {
            adapter = new IntoPieceAdapter(this, R.layout.item_into_piece,
                    intoPieces, shareHandler);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    IntoPieceBean data = (IntoPieceBean) item;
                    actions.openDetail(data.id);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btn_back)
    public void exit() {
        finish();
    }

    @OnClick(R.id.btn_search)
    public void search_click() {
        layout_bar.setVisibility(View.GONE);
        layout_search.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_cancle)
    public void search_cancle() {
        layout_search.setVisibility(View.GONE);
        layout_bar.setVisibility(View.VISIBLE);
        // Leaving a search shows the whole list again.
        if (keyword != null && !keyword.equals("")) {
            // Clearing the field makes search store an empty keyword, which the loader sends as no
            // filter.
            edit_search.setText("");
            page = 1;
            search();
        }
    }

    public void loadData() {
        if (page == 1 && firstLoad) {
            stateLayout.showLoading();
        }
        loader.load(page, keyword, this);
    }

    @Override
    public void onSuccess(Object result) {
        IntoPieceListResponse response = (IntoPieceListResponse) result;
        if (page == 1) {
            intoPieces = new ArrayList<IntoPieceBean>();
        }
        // Only an empty first page shows the no-data view, and tapping it reloads the same query.
        if (page == 1 && (response.list == null || response.list.size() == 0)) {
            stateLayout.showCustomError(getResources().getString(R.string.no_data), R.mipmap
                    .no_data_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else {
            firstLoad = false;
            intoPieces.addAll(response.list);
            updateTitle(response.total);
            showList();
            // 每页10条，已加载全部数据后只保留下拉刷新
            if ((page * ListConfig.PAGE_SIZE) > response.total || (page * ListConfig.PAGE_SIZE) == response.total) {
                pull_recycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
        // The refresh indicator is stopped on every outcome, including the empty case.
        pull_recycleView.onRefreshComplete();
    }

    @Override
    public void onError(Object error) {
        // The network error view replaces the screen only when no rows are shown yet. With rows on
        // screen, a failed load leaves them as they are.
        if (intoPieces == null || intoPieces.size() == 0) {
            stateLayout.showNetworkError(new LoadingView.RetryListener() {
                @Override
                public void onRetry() {
                    loadData();
                }
            });
        }
        // A later page that failed is asked for again by the next pull-up.
        if (page > 1) {
            page -= 1;
        }
        pull_recycleView.onRefreshComplete();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share popup, and the activity leaves only when none was open.
        if (actions.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            RecyclerViewUtils.release(recyclerView);
        }
    }

    /**
     * Handles the adapter's QR-image taps: msg.obj holds the app link URL, which is shown in the
     * share popup below view_asDrop.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            actions.showSharePopup(msg.obj.toString(), view_asDrop);
        }
    };
}
