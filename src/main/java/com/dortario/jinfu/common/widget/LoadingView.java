/*
 * Inflates a loading panel and an error panel, stacks both centred in one full-size RelativeLayout
 * container, and appends that container as the last child of a ViewGroup looked up by id in the
 * activity's window. Callers then switch states. The loading calls show the loading panel, and the
 * error calls show the error panel with a message, an optional image and a tappable hint. Each
 * show call makes the container visible on a white background, and the hide calls make it gone and
 * transparent.
 */
package com.dortario.jinfu.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortario.jinfu.R;

/**
 * Overlay added into a parent ViewGroup that switches between a loading panel, an error panel
 * and a transparent state.
 */
public class LoadingView {
	private Context context;
	private View loadingView;
	public View errorView;
	public ImageView errorImage;
	public TextView errorMessage;
	public TextView clickHint;
	public RelativeLayout container;
	private ViewGroup parentView;
	static AnimationDrawable loadingAnimation = null;

	/**
	 * The activity doubles as the Context for resources. layoutId must name a ViewGroup already in
	 * the window's hierarchy when this runs, because setupViews adds the container to it at once.
	 */
	public LoadingView(Activity activity, int layoutId) {
		this.context = activity;
		LayoutInflater inflater = activity.getLayoutInflater();
		// A null root drops each panel's own root layout params; setupViews gives both panels new
		// ones when adding them.
		loadingView = inflater.inflate(R.layout.loading_view, null);
		errorView = inflater.inflate(R.layout.loading_view_error, null);
		parentView = activity.getWindow().findViewById(layoutId);
		container = new RelativeLayout(activity);
		setupViews();
	}

	private void setupViews() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(params);
		container.setId(View.generateViewId());
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Both panels share these params, so they overlap, full width and vertically centred;
		// visibility alone decides which one is seen.
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(loadingView, panelParams);
		container.addView(errorView, panelParams);
		parentView.addView(container);
		errorMessage = (TextView) errorView
				.findViewById(R.id.loading_error_msg);
		errorImage = (ImageView) errorView
				.findViewById(R.id.loading_error_img);
		clickHint = errorView.findViewById(R.id.tv_click);
	}

	public void showLoading() {
		showLoadingMessage(context.getResources().getString(
				R.string.loadview_message));
	}

	public void showLoadingMessage(String msg) {
		container.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

		// A null or empty msg keeps whatever text loading_msg already shows, from the layout or an
		// earlier call.
		if (!TextUtils.isEmpty(msg))
			((TextView) loadingView.findViewById(R.id.loading_msg)).setText(msg);

		// The empty listener makes the container clickable, so it consumes taps while loading
		// instead of letting them reach the views beneath it.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		container.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		loadingView.setVisibility(View.VISIBLE);

	}

	public void showNetworkError(RetryListener listener) {
		showError(context.getResources().getString(R.string.network_error),
				listener);
	}

	public void showError(String error, final RetryListener listener) {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		container.setBackgroundColor(context.getResources().getColor(
				R.color.white));

		// A null error keeps the previous message text.
		if (error != null)
			errorMessage.setText(error);

		// With a null listener, clickHint keeps any listener set by an earlier showError or
		// showCustomError.
		if (listener != null) {
			clickHint.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The overlay is hidden before onRetry so that a retry which calls showLoading
					// right away leaves the loading panel showing; in the other order it would be
					// hidden again.
					showContent();
					listener.onRetry();
				}
			});
		}

		errorView.invalidate();
	}

	public void showCustomError(String error, int resId,
			OnClickListener listener) {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);

		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		container.setBackgroundColor(context.getResources().getColor(R.color.white));

		// The tap-to-reload hint shows only when there is a listener for it.
		clickHint.setVisibility(listener != null ? View.VISIBLE : View.INVISIBLE);

		if (error != null) {
			errorMessage.setText(error);
		} else {
			errorMessage.setVisibility(View.GONE);
		}

		// Resource ids are positive, so 0 means no image. The drawable is set as the background,
		// not as the image source.
		if (resId > 0) {
			errorImage.setBackgroundResource(resId);
		} else {
			errorImage.setVisibility(View.GONE);
		}

		if (listener != null) {
			clickHint.setOnClickListener(listener);
		}

		errorView.invalidate();
	}

	/**
	 * The container is hidden with both panels, so nothing covers the content or takes its taps.
	 */
	public void showContent() {
		errorView.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		container.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Also marks the loading panel gone, so the container and both panels all end up gone.
	 */
	public void hideAll() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
		container.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Invoked only from a tap on clickHint, after showContent has already run.
	 */
	public interface RetryListener {
		public void onRetry();
	}
}
