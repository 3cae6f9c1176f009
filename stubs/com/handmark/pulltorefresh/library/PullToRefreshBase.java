// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served by
// Maven Central: a vertical layout of a header, the refreshable view and a footer. A drag past the
// threshold at the top (or bottom) of the refreshable view starts a refresh, and the header (or
// footer) shows until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** Finger travel per pixel the header or footer opens. */
    private static final float FRICTION = 2f;
    private static final int THRESHOLD_DP = 56;
    private static final String LABEL_PULL_DOWN = "下拉刷新";
    private static final String LABEL_PULL_UP = "上拉加载更多";
    private static final String LABEL_RELEASE = "松开立即刷新";
    private static final String LABEL_REFRESHING = "正在加载…";

    /** Where a pull may start: the top only, or the top and the bottom. */
    public enum Mode {
        /**
         * Only two modes exist in this stub; the library's Mode also has DISABLED, PULL_FROM_END
         * and MANUAL_REFRESH_ONLY, which code written against it could name but cannot compile
         * against here.
         */
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    /** The layout a drag in hand opens (header or footer), else null. */
    private LoadingLayout pulling;
    private float initialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, LABEL_PULL_DOWN);
        footerLayout = new LoadingLayout(context, LABEL_PULL_UP);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public View getFooterLayout() {
        return footerLayout;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Only the two-callback listener can be set in this stub, while the library also accepts a
     * single-callback OnRefreshListener.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    /**
     * Ends the refresh in hand and closes its header or footer.
     */
    public void onRefreshComplete() {
        // This stub closes the header and footer at once, even when no refresh is in hand. The
        // library does nothing unless it is refreshing, and otherwise scrolls them back with an
        // animation.
        refreshing = false;
        headerLayout.close();
        footerLayout.close();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return startsPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == null) {
            // A down the refreshable view left alone is kept, to see whether a pull follows.
            return startsPull(event) || (event.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing);
        }
        int opened = (int) (Math.abs(event.getY() - initialY) / FRICTION);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulling.open(opened, opened >= threshold ? LABEL_RELEASE : null);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LoadingLayout released = pulling;
                pulling = null;
                if (opened >= threshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    released.showRefreshing(threshold, LABEL_REFRESHING);
                    if (refreshListener != null) {
                        if (released == headerLayout) {
                            refreshListener.onPullDownToRefresh(this);
                        } else {
                            refreshListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    released.close();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Notes where a touch starts, and takes a move that pulls from a ready edge the mode allows.
     */
    private boolean startsPull(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            initialY = event.getY();
            pulling = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            float distance = event.getY() - initialY;
            if (distance > touchSlop && isReadyForPullStart()) {
                pulling = headerLayout;
            } else if (-distance > touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
                pulling = footerLayout;
            }
        }
        return pulling != null;
    }

    /**
     * The header or footer: a spinner and a label, closed (zero high) unless a pull or a refresh
     * opens it.
     */
    private static class LoadingLayout extends LinearLayout {
        private final String pullLabel;
        private final ProgressBar progressBar;
        private final TextView label;

        LoadingLayout(Context context, String pullLabel) {
            super(context);
            this.pullLabel = pullLabel;
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(GONE);
            label = new TextView(context);
            label.setText(pullLabel);
            addView(progressBar);
            addView(label);
            setVisibility(GONE);
        }

        void open(int height, String text) {
            label.setText(text != null ? text : pullLabel);
            setHeight(height);
            setVisibility(VISIBLE);
        }

        void showRefreshing(int height, String text) {
            open(height, text);
            progressBar.setVisibility(VISIBLE);
        }

        void close() {
            progressBar.setVisibility(GONE);
            label.setText(pullLabel);
            setHeight(0);
            setVisibility(GONE);
        }

        private void setHeight(int height) {
            android.view.ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = height;
                setLayoutParams(params);
            }
        }
    }
}
