// Stand-in replacement for the winfo photo selector (not served): only the members this app calls.
package com.winfo.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Starts picking images: PhotoSelectActivity gets the options as extras, asks the system for images
 * and answers as the library does: an ArrayList of Uri under SELECT_RESULT (and, after a crop, the
 * uCrop output uri).
 */
public class PhotoSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String EXTRA_SINGLE = "is_single";
    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_CROP = "is_crop";
    public static final String EXTRA_CROP_MODE = "crop_mode";
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_GRID_COLUMN = "column_count";

    public static PhotoSelectorBuilder builder() {
        return new PhotoSelectorBuilder();
    }

    public static class PhotoSelectorBuilder {
        private boolean single;
        private boolean showCamera = true;
        private boolean crop;
        private int cropMode = 1;
        /**
         * materialDesign and the three colours are stored but never put into the intent, so they
         * change nothing in this stub, while the library styles its screens with them.
         */
        private boolean materialDesign = true;
        private int maxSelectCount = 9;
        private int gridColumnCount = 3;
        private ArrayList<Uri> selected = new ArrayList<>();
        private int statusBarColor;
        private int toolBarColor;
        private int bottomBarColor;

        public PhotoSelectorBuilder setSingle(boolean isSingle) {
            single = isSingle;
            return this;
        }

        public PhotoSelectorBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoSelectorBuilder setCrop(boolean isCrop) {
            crop = isCrop;
            return this;
        }

        public PhotoSelectorBuilder setCropMode(int cropMode) {
            this.cropMode = cropMode;
            return this;
        }

        public PhotoSelectorBuilder setMaterialDesign(boolean materialDesign) {
            this.materialDesign = materialDesign;
            return this;
        }

        public PhotoSelectorBuilder setSelected(ArrayList<Uri> selected) {
            this.selected = selected == null ? new ArrayList<Uri>() : selected;
            return this;
        }

        public PhotoSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public PhotoSelectorBuilder setGridColumnCount(int gridColumnCount) {
            this.gridColumnCount = gridColumnCount;
            return this;
        }

        public PhotoSelectorBuilder setStatusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public PhotoSelectorBuilder setToolBarColor(int color) {
            toolBarColor = color;
            return this;
        }

        public PhotoSelectorBuilder setBottomBarColor(int color) {
            bottomBarColor = color;
            return this;
        }

        /**
         * The show-camera, crop-mode and grid-column extras are sent, but PhotoSelectActivity
         * never reads them: it hands picking to the system picker, so no camera entry, grid layout
         * or crop shape applies.
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoSelectActivity.class);
            intent.putExtra(EXTRA_SINGLE, single);
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(EXTRA_CROP, crop);
            intent.putExtra(EXTRA_CROP_MODE, cropMode);
            intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
            intent.putExtra(EXTRA_GRID_COLUMN, gridColumnCount);
            intent.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
