/*
 * Shows one image full-screen. newInstance puts the URL or path into the arguments bundle, and
 * onCreate reads it back from there. onCreateView inflates a PhotoView with a visible progress
 * bar, and onActivityCreated hands the string to the shared ImageLoader. Because the string
 * travels in the arguments bundle, a fragment that the system recreates still gets its image.
 */
package com.dortario.jinfu.common.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bm.library.PhotoView;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.util.ImageLoader;
import com.dortario.jinfu.common.util.Keys;

/**
 * 图片detail fragment
 */
public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private PhotoView photoView;
    private ProgressBar progressBar;

    /**
     * The string is stored under Keys.IntentKeys.keyString in the arguments rather than in a
     * field, because the framework keeps arguments when it recreates a fragment, while fields are
     * lost.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment fragment = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString(Keys.IntentKeys.keyString, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getString(Keys.IntentKeys.keyString);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = view.findViewById(R.id.image);
        photoView.enable();
        progressBar = view.findViewById(R.id.loading);
        progressBar.setVisibility(View.VISIBLE);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so photoView and imageUrl are both set by now. An empty or
        // missing string loads nothing and leaves the progress bar showing.
        if(!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
                ImageLoader.getInstance().load(getActivity(), photoView, imageUrl, 1, R.mipmap.icon_position);
            } else {
                ImageLoader.getInstance().load(getActivity(), photoView, imageUrl, 2, R.mipmap.icon_position);
            }
            // The bar is hidden as soon as load returns, whichever branch ran.
            progressBar.setVisibility(View.GONE);
        }
    }
}
