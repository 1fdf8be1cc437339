// Stand-in replacement for the winfo photo selector's picking screen (not served).
package com.winfo.photoselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The selector's part of picking: asks the system for images (ACTION_GET_CONTENT) and answers its
 * caller as the library does, an ArrayList of Uri under SELECT_RESULT: the images already selected,
 * then the picked ones, at most max_select_count (one when single). When a crop is asked, the picked
 * image is written as a JPEG file in the cache and handed on as uCrop's output (UCrop.getOutput);
 * this replacement keeps the whole image. Cancelled or unreadable picks answer RESULT_CANCELED.
 */
public class PhotoSelectActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getIntent().getBooleanExtra(PhotoSelector.EXTRA_SINGLE, false));
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent options = getIntent();
        boolean single = options.getBooleanExtra(PhotoSelector.EXTRA_SINGLE, false);
        ArrayList<Uri> selected = single ? null : options.<Uri>getParcelableArrayListExtra(PhotoSelector.EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        int max = single ? 1 : options.getIntExtra(PhotoSelector.EXTRA_MAX_SELECT_COUNT, 9);
        ArrayList<Uri> picked = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        }
        for (Uri uri : picked) {
            if (uri != null && !selected.contains(uri) && selected.size() < max) {
                selected.add(uri);
            }
        }
        Intent result = new Intent().putParcelableArrayListExtra(PhotoSelector.SELECT_RESULT, selected);
        if (options.getBooleanExtra(PhotoSelector.EXTRA_CROP, false)) {
            Uri output = selected.isEmpty() ? null : writeJpeg(selected.get(0));
            result.putExtra(UCrop.EXTRA_OUTPUT_URI, output);
            resultCode = output == null ? RESULT_CANCELED : resultCode;
        }
        setResult(resultCode == RESULT_OK ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    /** The image as a JPEG file in the cache (the crop's output), or null when it can't be read. */
    private Uri writeJpeg(Uri image) {
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(image)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return Uri.fromFile(out);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
