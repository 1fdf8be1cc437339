package com.bradenia.killdebug.operater.update;

/**
 * The screen that hosts an AppUpdater asks for the storage permission the update needs, and tells
 * whether it was granted.
 */
public interface PermissionCallback {

    void requestStoragePermission();

    boolean isStoragePermissionGranted();
}
