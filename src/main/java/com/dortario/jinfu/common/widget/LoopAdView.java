package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.kevin.library.util.DensityUtils;
import com.kevin.library.widget.AspectRatioImageView;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * A loop view pager that simulates an infinite scroll
 */
public class LoopAdView extends FrameLayout implements View.OnClickListener, WrapContentHeightInViewPager.ViewPagerLoaderListener {

    /** Context **/
    Context appContext;

    /** Page loader listener **/
    WrapContentHeightInViewPager.ViewPagerLoaderListener pageLoaderListener = null;

    /**
     * List of ads that will shown in the view pager
     * In the case of multiple items, the first and last items are duplicates/ copies
     * of the last and first items, respectively of the original list
     */
    private List<Banner> ads;

    /** List of image views **/
    private List<AspectRatioImageView> adViews;

    /** List of image view dots **/
    private List<View> dotViews;

    /** Container for the dots **/
    private LinearLayout dotsContainer;
    /** Listener for the click events on the ad views **/
    private OnAdClickListener adClickListener;
    /** Number of ads in the displayed list **/
    private int adCount = 0;
    /** Used to handle scroll actions **/
    private Handler handler = new Handler();
    /** Whether the view pager moves on to the next item every 4 seconds **/
    private boolean autoScroll = true;

    /** Whether the dot page indicator is hidden **/
    boolean dotDisabled = false;

    /** Width ratio and height ratio **/
    int widthRatio = -1;
    int heightRatio = -1;

    public LoopAdView(Context context) {
        super(context);
        init(context);
    }

    public LoopAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** View pager **/
    private WrapContentHeightInViewPager viewPager;

    /**
     * Inflates the layout and finds the view pager and the dots container.
     * @param ctx context used to obtain the application context
     */
    protected void init(Context ctx) {
        // Image requests in initAdViews are built from this application context, not the view's
        // own context.
        appContext = ctx.getApplicationContext();
        // Inflate the view
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ad, this);
        // Initialise the view pager component
        viewPager = view.findViewById(R.id.vp_ads);
        // Initialise the dots indicator
        dotsContainer = view.findViewById(R.id.ll_dots);

        viewPager.setViewPagerLoaderListener(this);
    }

    /**
     * Update the view pager auto scroll behaviour.
     * @param autoScroll true if the view pager should auto scroll, false otherwise.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void startAutoScroll() {
        autoScroll = true;
        if (handler != null) {
            // Clearing first keeps at most one step pending on this handler, so repeated calls do
            // not speed up the scrolling.
            handler.removeCallbacks(scrollRunnable);
        }
        // A single ad has one page and is never auto scrolled.
        if (adViews != null && adViews.size() > 1 && autoScroll) {
            handler.postDelayed(scrollRunnable, 4000);
        }
    }

    public void stopAutoScroll() {
        autoScroll = false;
        // Wrap jumps already queued still run.
        handler.removeCallbacks(scrollRunnable);
    }

    public void setViewPagerLoaderListener(WrapContentHeightInViewPager.ViewPagerLoaderListener l) {
        pageLoaderListener = l;
    }

    /**
     * Read only when image views are built, so call this before setAds. -1 leaves that side of the
     * image view's ratio unchanged.
     */
    public void setRatio(int widthRatio, int heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    /**
     * Read when setAds builds the dots, so set it first. Enabling dots after a set was built
     * without them leaves dotViews empty, while page changes still index into it.
     */
    public void setDotDisabled(boolean disabled) {
        dotDisabled = disabled;
    }

    /**
     * Update the data set and initialise the view.
     * @param ads a list of ad banners.
     */
    public void setAds(List<Banner> ads) {
        dotsContainer.removeAllViews();
        viewPager.removeAllViews();
        // A null list throws here. An empty list only clears the dots and pages, and keeps the
        // previous ads and adViews.
        if (ads.size() > 0) {
            if (ads.size() > 1) {
                // With two or more ads the list becomes [last, originals..., first] so the pager
                // can wrap. For example, A, B, C becomes C, A, B, C, A: 5 pages and 3 dots.
                List<Banner> newAds = new ArrayList<>();
                //The last
                newAds.add(ads.get(ads.size() - 1));

                //The original
                newAds.addAll(ads);

                //The first
                newAds.add(ads.get(0));
                this.ads = newAds;
            } else {
                // A single ad gets no copies, so there is nothing to wrap to.
                this.ads = ads;
            }

            initAdViews();
            setupPager();
        }
    }

    /**
     * Update the data set and initialise the view.
     * Can use this method instead of {@code setAds(List<Banner> ads)} if you only
     * have the image urls.
     * @param urls a list of ad banner urls.
     */
    public void setAdUrls(List<String> urls) {
        List<Banner> newAds = new ArrayList<>();
        for (final String url : urls) {
            // Each url is wrapped in a Banner whose getImageUrl returns it. An empty list reaches
            // setAds and only clears the views.
            Banner banner = new Banner() {
                @Override
                public String getImageUrl() {
                    return url;
                }
            };
            newAds.add(banner);
        }
        setAds(newAds);
    }

    /**
     * Set the OnAdClickListener on this view.
     * @param listener instance of OnAdClickListener.
     */
    public void setOnAdClickedListener(OnAdClickListener listener) {
        adClickListener = listener;
    }

    /**
     * Private helper method that creates the indicator dots and the image views.
     */
    private void initAdViews() {
        adCount = ads.size();
        this.adViews = new ArrayList<>();

        // Add the indicator dots
        dotViews = new ArrayList<>();
        if (!dotDisabled) {
            // One dot per original ad, leaving out the two copies, so 5 pages give 3 dots.
            int dotCount = adCount == 1 ? adCount : adCount - 2;
            for (int i = 0; i < dotCount; i++) {
                View v = createDotView();
                dotsContainer.addView(v);
                dotViews.add(v);
            }
        }

        for (int i = 0; i < adCount; i++) {
            AspectRatioImageView img = new AspectRatioImageView(getContext());

            if (widthRatio != -1) {
                img.setWidthRatio(widthRatio);
            }
            if (heightRatio != -1) {
                img.setHeightRatio(heightRatio);
            }

            // The tag is the index in the padded list and becomes the click position. For C, A, B,
            // C, A, a click on A reports 1.
            img.setTag(i);
            img.setOnClickListener(this);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A banner from setAdUrls has an url and no image id.
            Picasso picasso = Picasso.with(appContext);
            (ads.get(i).getImageUrl() != null ? picasso.load(ads.get(i).getImageUrl()) : picasso.load(ads.get(i).getImageId()))
                    .fit()
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .config(Bitmap.Config.RGB_565)
                    .into(img);
            this.adViews.add(img);
        }
    }

    /**
     * Private helper method that initialises the view pager.
     */
    private void setupPager() {
        AdPagerAdapter adapter = new AdPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new AdPageChangeListener());
        if (adCount == 1) {
            viewPager.setCurrentItem(0);
        } else {
            // Page 0 is the copy of the last ad, so the first original ad is at 1.
            viewPager.setCurrentItem(1);
        }
        // Make the first dot's icon
        if (!dotDisabled) {
            // setAds only gets here with at least one ad, so there is at least one dot.
            dotViews.get(0).setBackgroundResource(R.drawable.circle_yellow6dp);
        }
    }

    /**
     * Helper to create a indicator dot.
     * @return a new dot as a View.
     */
    private View createDotView() {
        View view = new View(getContext());
        // An 8dp square dot with 3dp on each side takes 14dp of row width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 8.0F),
                DensityUtils.dpToPx(getContext(), 8.0F));
        view.setBackgroundResource(R.drawable.circle_yellow6dp);
        layoutParams.setMargins(DensityUtils.dpToPx(getContext(), 3.0F), 0, DensityUtils.dpToPx(getContext(), 3.0F), 0);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onPageLoaded() {
        if (pageLoaderListener != null) {
            pageLoaderListener.onPageLoaded();
        }
    }

    /**
     * Runnable helper to handle the scroll action.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            int index = viewPager.getCurrentItem();
            // Moves forward by one only; onPageSelected handles wrapping from the trailing copy.
            // The flag is checked here because a step may still be queued after auto scroll is
            // stopped, and the window because a wrap jump still queued at a detach arms one more.
            if (autoScroll && isAttachedToWindow()) viewPager.setCurrentItem(index + 1);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Adapter that shows the ad image views.
     */
    class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The padded size, so 5 for three ads.
            return adViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so a page view still attached from an earlier
            // instantiate is detached before it is added again.
            if (adViews.get(position).getParent() != null) {
                ((WrapContentHeightInViewPager) adViews.get(position).getParent()).removeView(adViews.get(position));
            }
            container.addView(adViews.get(position));
            return adViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(adViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (adClickListener != null) {
            adClickListener.onAdClick((ImageView) v, position);
        }
    }

    /**
     * Pager scroll listener
     * Updates dots, and handles screen sliding.
     */
    class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        class ScrollToPageTask implements Runnable {

            int position;

            ScrollToPageTask(int position) {
                this.position = position;
            }

            @Override
            public void run() {
                // false jumps without animation, so the switch from a copy to its original is not
                // seen.
                viewPager.setCurrentItem(position, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (autoScroll) {
                // Drops the step queued by the previous selection so only one stays pending.
                handler.removeCallbacks(scrollRunnable);
            }


            if (adViews.size() > 1) {
                // Landing on a copy schedules a jump to the original it copies. With 5 pages,
                // 0 jumps to 3 and 4 jumps to 1.
                if (position == 0) {
                    position = adViews.size() - 2;
                    ScrollToPageTask task = new ScrollToPageTask(position);
                    // The jump runs 200 ms later instead of inside this callback. The jump
                    // itself selects a page, so this method runs again.
                    handler.postDelayed(task, 200);
                } else if (position >= adViews.size() - 1) {
                    position = 1;
                    ScrollToPageTask task = new ScrollToPageTask(position);
                    handler.postDelayed(task, 200);
                }
            }

            // Update the dots
            if (!dotDisabled) {
                int dotCount = adCount == 1 ? adCount : adCount - 2;
                for (int i = 0; i < dotCount; i++) {
                    // The -1 is there to handle the first ad that is a copy of the
                    // last original ad
                    if (i == (position - 1)) {
                        dotViews.get(i).setBackgroundResource(R.drawable.circle_yellow6dp);
                    } else {
                        dotViews.get(i).setBackgroundResource(R.drawable.circle_gray6dp);
                    }
                }
            }

            if (adViews.size() > 1 && autoScroll){
                // This is the only place the loop is re-armed after the first step from
                // startAutoScroll.
                handler.postDelayed(scrollRunnable,  4000);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    /**
     * Listener interface for the click event for the ad view.
     */
    public interface OnAdClickListener {
        /**
         * position is the index in the padded list. With more than one ad, the originals start at
         * 1.
         */
        void onAdClick(ImageView adImage, int position);
    }
}
