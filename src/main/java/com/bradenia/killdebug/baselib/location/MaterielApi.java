/*
 * Holds the hosting activity through BaseActivityHolder and looks up its android.R.id.content view
 * once at construction, with no further behaviour.
 */
package com.bradenia.killdebug.baselib.location;

import android.view.ViewGroup;

import com.bradenia.killdebug.baselib.BaseActivityPre;

public class MaterielApi extends BaseActivityHolder {

    ViewGroup contentView;

    public MaterielApi(BaseActivityPre activityPre) {
        super(activityPre);
        contentView = (ViewGroup) activityPre.getWindow().getDecorView().findViewById(android.R.id.content);
    }


}
