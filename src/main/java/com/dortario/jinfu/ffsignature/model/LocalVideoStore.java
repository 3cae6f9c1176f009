/*
 * Contract for local video rows: save, page by last id, delete by id and count per staff id.
 */
package com.dortario.jinfu.ffsignature.model;

import com.dortario.jinfu.common.bean.database.LocalVideo;

public interface LocalVideoStore {
    void saveVideo(LocalVideo video);
    void queryVideos(int lastId, String staffId);
    void deleteVideo(int id);
    void countVideos(String staffId);
}
