/*
 * Runs a two-stage drag interaction on a DragLayout. The first completed drag shows a loading view
 * for two seconds; then it changes the middle text, returns the dragged child and marks the layout
 * complete. Later drags only hide loading and return the child. The shared Handler carries the
 * delayed step, and onDestroy removes all of its pending callbacks and messages.
 */
package com.bradenia.killdebug.operater;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.bradenia.killdebug.baselib.view.DragLayout;

public class TestActivity extends AppCompatActivity {

    DragLayout dragLayout;
    Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_operater);
        dragLayout = findViewById(R.id.drag_layout);
        // The loading view starts hidden and is shown only while the delayed step is pending.
        dragLayout.setLoadingViewVisible(false);
        dragLayout.setListener(new DragLayout.DragCompleteListener() {
            @Override
            public void onDragComplete() {
                Log.e("TestActivity", "DragLayout complete()=========");
                // The complete flag becomes true only inside the delayed runnable. A second
                // completion within those 2000 ms therefore also takes this branch and posts its
                // own runnable.
                if(!dragLayout.getHasComplete()) {
                    dragLayout.setLoadingViewVisible(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dragLayout.setLoadingViewVisible(false);
                            dragLayout.setMiddleTvText("抵达签到");
                            dragLayout.restoreDragChild();
                            dragLayout.setHasComplete(true);
                        }
                    }, 2000);
                }else{
                    dragLayout.setLoadingViewVisible(false);
                    dragLayout.restoreDragChild();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
