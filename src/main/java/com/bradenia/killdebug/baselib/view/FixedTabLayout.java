/*
 * Changes how a TabLayout's indicator follows a ViewPager. Reflection replaces the TabLayout's
 * private pageChangeListener field with a listener that forwards scroll offsets only while a user
 * drag is in progress. If the field is missing or cannot be set, the stack trace is printed and
 * TabLayout's own listener stays in place.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 替换TabLayout内部的pageChangeListener，只在用户拖动时跟随页面滚动
 */
public class FixedTabLayout extends TabLayout {
  public FixedTabLayout(Context context) {
    super(context);
    hookPageChangeListener();
  }

  public FixedTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    hookPageChangeListener();
  }

  public FixedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    hookPageChangeListener();
  }

  private void hookPageChangeListener() {
    try {
      // The field is looked up by name on TabLayout itself, so a support library that renames it
      // falls back to the default behavior.
      Field field = TabLayout.class.getDeclaredField("pageChangeListener");
      field.setAccessible(true);
      field.set(this, new FixedPageChangeListener(this));
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  public static class FixedPageChangeListener extends TabLayoutOnPageChangeListener {

    private boolean userScrolling;

    public FixedPageChangeListener(TabLayout tabLayout) {
      super(tabLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // The base class still gets every state change; only the flag is added.
      super.onPageScrollStateChanged(state);
      if (state == ViewPager.SCROLL_STATE_DRAGGING) {
        userScrolling = true;
      } else if (state == ViewPager.SCROLL_STATE_IDLE) {
        // SETTLING leaves the flag as it is, so the fling after a drag is still followed until the
        // pager goes idle.
        userScrolling = false;
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // Page scrolls that do not begin with a drag, such as those from setCurrentItem, are not
      // forwarded to the tab indicator.
      if (userScrolling) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }
  }
}
