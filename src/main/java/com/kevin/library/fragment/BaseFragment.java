/*
 * Fragment base that builds its view from getLayout(), which may return a layout resource id or a
 * ready View. It then hands that view to initView before returning it.
 */
package com.kevin.library.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    public abstract void initView(@Nullable Bundle savedInstanceState, @NonNull View container);

    public abstract Object getLayout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // getLayout() is called again for each check, so it must return the same value every time.
        if (getLayout() instanceof Integer) {
            view = inflater.inflate((Integer) getLayout(), container, false);
        } else if (getLayout() instanceof View) {
            view = (View) getLayout();
        } else {
            throw new ClassCastException("type of setLayout() must be int or View!");
        }
        initView(savedInstanceState, view);
        return view;
    }


}
