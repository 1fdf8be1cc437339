/*
 * Captures a finger-drawn signature as one path, draws it on screen, and writes it to a JPEG on
 * request. Touches extend the path and clearSignature empties it. saveSignature renders the same
 * path and paint onto a white bitmap the size of the view.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bradenia.killdebug.baselib.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class SignView extends View {

  private Paint paint;
  private Path path;
  /**
   * Set on the first touch and cleared only by clearSignature. It shows that a stroke was started,
   * not how long that stroke is.
   */
  private boolean signed;

  public SignView(Context context) {
    this(context, null);
  }

  public SignView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public SignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    init(context);
  }

  public boolean isSigned() {
    return signed;
  }

  /**
   * Draws round-capped, 5 dp, black strokes. The same paint is used on screen and in the saved
   * file.
   */
  private void init(Context context) {
    //初始化画笔
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeWidth(DensityUtils.dpToPx(context, 5));
    paint.setColor(Color.BLACK);
    //初始化路径
    path = new Path();
  }

  public void clearSignature() {
    path.reset();
    signed = false;
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    // Down starts a new subpath at the finger and each move adds a straight segment, so separate
    // strokes stay in one path.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        path.moveTo(x, y);
        invalidate();
        signed = true;
        break;
      case MotionEvent.ACTION_MOVE:
        path.lineTo(x, y);
        invalidate();
        signed = true;
        break;
    }
    // Always consuming the event keeps the following move events coming to this view.
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawColor(Color.TRANSPARENT);
    canvas.drawPath(path, paint);
  }

  /**
   * Returns a two-element array: the file's Uri at index 0 and its absolute path at index 1.
   */
  public Object[] saveSignature() {
    Bitmap bitmap = null;
    Object[] objects = new Object[2];
    // Saves into a KillOperate subfolder of the app's external pictures folder, creating it when
    // absent.
    File folder = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES + "/KillOperate");
    if (!folder.exists()) {
      folder.mkdirs();
    }
    String folderPath = folder.getAbsolutePath();
    // Named by the current time to the second, so two saves within one second use the same file
    // name.
    String fileName = DateFormat.format("yyyy_MM_dd_HH_mm_ss", new Date()) + ".jpg";
    File file = new File(folderPath, fileName);
    FileOutputStream os = null;
    try {
      bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      // A white fill goes under the path, because the view draws on a transparent background and
      // JPEG stores no transparency.
      canvas.drawColor(Color.WHITE);
      canvas.drawPath(path, paint);
      os = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
      os.close();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (null != os) {
        try {
          os.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (null != bitmap) {
        bitmap.recycle();
      }
    }
    // The Uri and path are returned even when writing failed, since an IOException is only
    // printed.
    objects[0] = Uri.fromFile(file);
    objects[1] = file.getAbsolutePath();
    return objects;
  }

}
