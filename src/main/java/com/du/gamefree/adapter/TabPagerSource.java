/*
 * Gives a tab pager its page count and each page's fragment and title.
 */
package com.du.gamefree.adapter;

import android.support.v4.app.Fragment;

public interface TabPagerSource {
    int getCount();

    Fragment getFragment(int i);

    CharSequence getPageTitle(int i);
}
