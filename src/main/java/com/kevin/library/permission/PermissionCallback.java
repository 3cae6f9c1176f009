/*
 * Single callback, run once every requested permission is held.
 */
package com.kevin.library.permission;

/**
 * 权限申请结果回调，只在全部权限被授予时调用
 */
public interface PermissionCallback {
    void onGranted();
}
