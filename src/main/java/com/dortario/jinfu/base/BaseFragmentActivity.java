/*
 * Titled screen built on a fixed layout that holds a fragment container. initData calls
 * loadContent first and then puts the fragment from createFragment into core_fragment_container,
 * replacing any fragment already there.
 */
package com.dortario.jinfu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dortario.jinfu.R;

/**
 * A titled screen holding one fragment above a bottom anchor view (view_bottom). loadContent runs
 * before createFragment, so the fragment can use what loadContent read.
 */
public abstract class BaseFragmentActivity extends BaseTitleActivity {

    protected abstract void loadContent(Bundle savedInstanceState);

    protected abstract Fragment createFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.core_activity_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadContent(savedInstanceState);
        Fragment fragment = createFragment();
        // A null fragment leaves the container empty.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.core_fragment_container, fragment).commit();
        }
    }
}
