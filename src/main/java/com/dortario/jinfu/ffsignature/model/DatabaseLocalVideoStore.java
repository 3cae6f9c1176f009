/*
 * Keeps recorded-video rows in a local database through an ORMLite DAO from the DatabaseHelper
 * singleton. Saving grabs a frame from the video file, writes it as a JPEG thumbnail and stores
 * that path on the row before inserting it. Listing pages through one staff member's rows in
 * ascending id order. Counting loads the same staff member's rows and reports how many there are.
 * Only deletion runs synchronously; the rest go through the event bus, so callers receive results
 * from its posts, not from the call.
 */
package com.dortario.jinfu.ffsignature.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.util.ListConfig;
import com.kevin.library.util.Logger;
import com.dortario.jinfu.common.bean.UploadVideoQuantity;
import com.dortario.jinfu.common.bean.database.LocalVideo;
import com.dortario.jinfu.common.db.DatabaseHelper;
import com.dortario.jinfu.common.util.AppUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Func1;

/**
 * ORMLite store for LocalVideo rows. Each method but deleteVideo only hands a Func1 to
 * EventBus2.subscribeEvents and returns nothing; the Func1 runs on an IO thread and its return
 * value (a list, an UploadVideoQuantity or null) is the result, posted on the main thread when
 * non-null.
 */
public class DatabaseLocalVideoStore implements LocalVideoStore
{
    private Context context;
    /**
     * Used only by saveVideo; the other methods fetch the DAO from the helper again inside their
     * own work.
     */
    Dao<LocalVideo, Integer> dao;

    public DatabaseLocalVideoStore(Context context) {
        this.context = context;
        dao = DatabaseHelper.getInstance(context).getLocalVideoDao();
    }

    @Override
    public void saveVideo(final LocalVideo video) {
        // video must be non-null: this dereference runs on the caller's thread, before anything is
        // queued.
        Logger.debug("saved data:" + video.toString());
        EventBus2.getInstance().subscribeEvents(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                try {
                    Bitmap bitmap = AppUtils.getVideoFrame(video.getVideoPath());
                    // The thumbnail is named by the current time in milliseconds, e.g. 123 gives
                    // 123_thumb.jpg, in the directory AppUtils chooses.
                    File thumbFile = AppUtils.getVideoThumbFile(String.valueOf(new Date().getTime()) + "_thumb.jpg");
                    AppUtils.saveBitmap(bitmap, thumbFile.getPath());
                    // Recycled only after saveBitmap has written it out, since a recycled bitmap
                    // can no longer be drawn.
                    bitmap.recycle();

                    video.setThumbnail(thumbFile.getPath());

                    // A SQLException is only logged; the thumbnail file written above stays on
                    // disk either way.
                    int result = dao.create(video);
                    Logger.debug("video saved status:" + result);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
    }

    @Override
    public void queryVideos(final int lastId, final String staffId) {

        EventBus2.getInstance().subscribeEvents(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                ArrayList<LocalVideo> videoList = new ArrayList<>();
                DatabaseHelper helper = DatabaseHelper.getInstance(context);
                Dao<LocalVideo, Integer> videoDao = helper.getLocalVideoDao();
                QueryBuilder<LocalVideo, Integer> queryBuilder = videoDao.queryBuilder();
                try {

                    Logger.debug("lastId:" + lastId);
                    // -1 is the first-page marker, so it skips the id filter.
                    if (lastId != -1)
                        videoList = (ArrayList) queryBuilder.limit((long) ListConfig.PAGE_SIZE).orderBy("id", true).where().eq("staffId", staffId).and().gt("id", lastId).query();
                    else
                        videoList = (ArrayList) queryBuilder.limit((long) ListConfig.PAGE_SIZE).orderBy("id", true).where().eq("staffId", staffId).query();

                    Logger.debug("find " + videoList.size() + " videos");
                } catch (SQLException e) {
                    // On failure the empty list made above is returned, so listeners still get a
                    // result and see no rows.
                    e.printStackTrace();
                }

                return videoList;
            }
        });
    }

    @Override
    public void countVideos(final String staffId) {
        EventBus2.getInstance().subscribeEvents(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                ArrayList<LocalVideo> videoList = new ArrayList<>();
                UploadVideoQuantity quantity = new UploadVideoQuantity();
                quantity.setQuantity(0);

                DatabaseHelper helper = DatabaseHelper.getInstance(context);
                Dao<LocalVideo, Integer> videoDao = helper.getLocalVideoDao();
                QueryBuilder<LocalVideo, Integer> queryBuilder = videoDao.queryBuilder();

                try {

                    videoList = (ArrayList) queryBuilder.where().eq("staffId", staffId).query();
                    Logger.debug("find " + videoList.size() + " videos");
                    if (videoList != null && videoList.size() > 0) {
                        quantity.setQuantity(videoList.size());
                    } else {
                        quantity.setQuantity(0);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    quantity.setQuantity(0);
                }

                return quantity;
            }
        });
    }

    @Override
    public void deleteVideo(final int id) {
        // At once, on the caller's thread: the count the list asks for next must not run first on
        // another IO thread and still find the row.
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        Dao<LocalVideo, Integer> videoDao = helper.getLocalVideoDao();
        DeleteBuilder<LocalVideo, Integer> deleteBuilder = videoDao.deleteBuilder();
        try {
            // Matches only the row with this primary key; status is the number of rows removed, 0
            // when none matched.
            deleteBuilder.where().eq("id", id);
            int status = deleteBuilder.delete();
            Logger.debug("db delete video status:" + status);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
