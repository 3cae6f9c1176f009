/*
 * Contract for fetching one page of list results filtered by a search string.
 */
package com.dortario.jinfu.into_piece.model;

import com.dortario.jinfu.common.http.ResponseCallback;

public interface IntoPieceListLoader {
    void load(int page, String search, ResponseCallback callback);
}
