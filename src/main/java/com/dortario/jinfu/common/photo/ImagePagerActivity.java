/*
 * Full-screen picture browser. initData reads a ViewPictureBean from the intent and turns its URL
 * list into one ImageDetailFragment page per entry through ImagePagerAdapter. It opens on the
 * requested page and keeps the title in step with the caption of the visible page. The start page
 * comes from the bean's current string, but after recreation the position saved in
 * onSaveInstanceState wins. A missing bean or URL list gives an empty pager instead of a null
 * dereference.
 */
package com.dortario.jinfu.common.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.bean.ViewPictureBean;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.RecyclerViewUtils;
import com.dortario.jinfu.common.widget.ViewPicturePager;

import java.util.ArrayList;

/**
 * 显示大图的 Activity。
 */
public class ImagePagerActivity extends BaseTitleActivity {
    private int currentIndex;
    @BindView(R.id.pager)
    ViewPicturePager mPager;
    @BindView(R.id.indicator)
    TextView indicator;
    ViewPictureBean pictureBean;
    private ArrayList<String> urls;
    private ArrayList<String> captions;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_picture;
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding has to happen first, since mPager is used further down in this method.
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.photo));
        // 接收参数
        Intent intent = getIntent();
        if(intent!=null){
            pictureBean= intent.getParcelableExtra(Keys.IntentKeys.keyPicture);
        }
        // A fallback bean keeps the getter calls below from running on null. Captions may still
        // stay null, and every use of them checks for that.
        if(pictureBean==null){
            pictureBean=new ViewPictureBean();
        }
        urls=pictureBean.getUrls()!=null?pictureBean.getUrls():new ArrayList<String>();
        captions=pictureBean.getCaptions();
        String current = pictureBean.getCurrent();
        if(!TextUtils.isEmpty(current)){
            // The bean carries the start page as a digit string, so "2" opens the third picture.
            currentIndex=Integer.parseInt(current);
        }
        // A screen recreated after rotation goes back to the page it showed.
        if(savedInstanceState!=null){
            currentIndex=savedInstanceState.getInt("STATE_POSITION", currentIndex);
        }
        try {
            // When captions exist, the title becomes the caption at the start page, or the first
            // caption when the list is shorter. For example, three captions and page 5 give
            // caption 0. Without captions, the title stays the photo string set above.
            if(captions!=null&&captions.size()>0) {
                if (captions.size() > currentIndex) {
                    setTitle(captions.get(currentIndex));
                } else {
                    setTitle(captions.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(adapter);
        // setCurrentItem comes after setAdapter, because the pager has no pages to move to before
        // an adapter is set.
        mPager.setCurrentItem(currentIndex);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                try {
                    if(captions!=null&&captions.size()>0) {
                        if (captions.size() > position) {
                            setTitle(captions.get(position));
                        } else {
                            setTitle(captions.get(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData reads the page back from STATE_POSITION.
        outState.putInt("STATE_POSITION", mPager.getCurrentItem());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPager stays null if binding never ran, so it is only released when it was bound.
        if(mPager!=null){
            RecyclerViewUtils.release(mPager);
        }
    }
    /**
     * Provides one page per URL and builds each page's fragment on demand through newInstance. A
     * null list counts as zero pages, and the list is shared with the activity rather than copied.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> imageUrls;
        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }
        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }
        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(imageUrls.get(position));
        }
    }
}
