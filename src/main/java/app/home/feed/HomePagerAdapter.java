/*
 * Supplies a pager with fragments that the caller has already created, in list order. getItem
 * returns the stored fragment for a position, and getCount is the list size. The list is held by
 * reference, not copied, so it is the caller's list that decides the page count.
 */
package app.home.feed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public final List<PageItem> fragments;

    public HomePagerAdapter(FragmentManager fm, List<PageItem> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position).fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Item that encapsulates a fragment.
     */
    public static class PageItem {
        public final Fragment fragment;
        public final int index;

        public PageItem(Fragment fragment, int index) {
            this.fragment = fragment;
            this.index = index;
        }
    }
}
