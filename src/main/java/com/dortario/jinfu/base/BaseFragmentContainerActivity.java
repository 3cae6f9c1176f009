/*
 * Screen that takes its layout from the subclass and, during initData, puts the fragment from
 * createFragment into that layout's fragment_container.
 */
package com.dortario.jinfu.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dortario.jinfu.R;

/**
 * A screen whose own layout holds a fragment_container; the fragment from createFragment, if any,
 * goes there.
 */
public abstract class BaseFragmentContainerActivity extends BaseActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void initData(Bundle savedInstanceState) {
        Fragment fragment = createFragment();
        // Null means no fragment is added.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
