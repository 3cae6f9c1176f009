/*
 * Tests ImagePagerActivity with two PNGs written locally and passed in a ViewPictureBean. The
 * title starts at the first caption, a swipe moves the ViewPager to the second page, and the title
 * follows it. The pictures are told apart by width, 40 and 60 px, which pictureWidth reads back
 * from the page at a position. A page can appear before its bitmap does, so the widths are polled
 * with waitUntil.
 */
package com.dortario.jinfu.common.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortario.jinfu.JinfuTest;
import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.ViewPictureBean;
import com.dortario.jinfu.common.util.Keys;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ImagePagerActivityTest extends JinfuTest {

    @Test
    public void showsEachPictureAndTheTitleFollowsASwipe() throws Exception {
        ViewPictureBean pictures = new ViewPictureBean();
        pictures.setUrls(new ArrayList<>(Arrays.asList(picture("front.png", 40), picture("back.png", 60))));
        pictures.setCaptions(new ArrayList<>(Arrays.asList("ID card front", "ID card back")));
        // The start position is given as a string; "0" is the first page.
        pictures.setCurrent("0");
        ImagePagerActivity screen = open(ImagePagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                        .putExtra(Keys.IntentKeys.keyPicture, pictures));
        TextView title = screen.findViewById(R.id.core_title_text);
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals("ID card front", title.getText().toString());
        waitUntil(() -> pictureWidth(pager, 0) == 40);

        // a finger drags the picture from the right edge most of the way to the left
        long down = SystemClock.uptimeMillis();
        int width = pager.getWidth();
        // The finger goes down at 90 % of the width; eight moves 40 ms apart take it 10 % further
        // left each, to 10 % at 320 ms, and it lifts there at 360 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.9f, 100, 0));
        for (int step = 1; step <= 8; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 40, MotionEvent.ACTION_MOVE,
                    width * (0.9f - step * 0.1f), 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 360, MotionEvent.ACTION_UP, width * 0.1f, 100, 0));

        waitUntil(() -> pager.getCurrentItem() == 1);
        assertEquals("ID card back", title.getText().toString());
        waitUntil(() -> pictureWidth(pager, 1) == 60);
    }

    /**
     * Writes a width × 30 PNG at quality 100 into the files dir and returns its path for the bean.
     */
    private static String picture(String name, int width) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Width of the bitmap shown on the page at this position, -1 while none is shown. */
    private static int pictureWidth(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            Drawable shown = ((ImageView) page.findViewById(R.id.image)).getDrawable();
            // The page for position p has its left edge at p × pager width, e.g. 480 for position
            // 1 at a width of 480; requiring a BitmapDrawable skips pages still showing no
            // picture.
            if (Math.abs(page.getLeft() - position * pager.getWidth()) < 1 && shown instanceof BitmapDrawable) {
                return ((BitmapDrawable) shown).getBitmap().getWidth();
            }
        }
        // No page at that position, or no bitmap on it yet.
        return -1;
    }
}
