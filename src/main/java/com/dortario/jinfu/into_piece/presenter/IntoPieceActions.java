/*
 * Actions the into-piece screens hand off: share popup, detail page, back handling and share
 * setup.
 */
package com.dortario.jinfu.into_piece.presenter;

import android.view.View;

public interface IntoPieceActions {
    void showSharePopup(String shareUrl, View view);

    void openDetail(String id);

    boolean handleBackPress();

    void share();
}
