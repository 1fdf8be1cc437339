/*
 * Groups report items under a title for the expandable RecyclerView library, and adds an expanded
 * flag that starts false and changes only through setExpanded.
 */
package com.bradenia.killdebug.baselib.bean;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ReportGroupBean extends ExpandableGroup<ReportItemBean> {

  private boolean expanded;

  public ReportGroupBean(String title, List<ReportItemBean> items) {
    super(title, items);
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }
}
