/*
 * Groups TaskBean items for the expandable-list library by extending its ExpandableGroup; the only
 * constructor is protected and passes null to the superclass.
 */
package com.bradenia.killdebug.baselib.bean;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public class TaskGroupBean extends ExpandableGroup<TaskBean> {

    protected TaskGroupBean() {
        super(null);
    }
}
