/*
 * Serves four tabs to a view pager from a list of fragments that the caller supplies. When a slot
 * holds a fragment, that fragment is reused; when it holds null, a new fragment is built and
 * stored back at that index. Every fragment it returns, reused or new, is given the same listener.
 * The page count follows the list size, and the page titles come from a fixed array of four
 * entries.
 */
package cn.com.brirerel.mooc.main_update;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * One title for each tab position from 0 to 3, looked up directly by position.
     */
    private String[] pageTitles = new String[]{"首页", "分类", "学练考", "我的"};
    private ActionListener listener;
    private ArrayList<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, ActionListener l, ArrayList<Fragment> fs) {
        super(fm);
        listener = l;
        fragments = fs;

        // A null list is replaced with an empty one, so getCount reports zero pages instead of
        // failing.
        if(fragments == null) {
            fragments = new ArrayList<>();
        }
    }

    @Override
    public Fragment getItem(int position) {

        // An existing fragment is reused, and the listener is reattached every time the pager asks
        // for it. Otherwise a new fragment is created and stored at that position.
        if (position == 0) {
            // Each slot up to the requested position must already exist in the list, possibly
            // holding null, because get and set never grow it. A null slot means the fragment has
            // not been built yet.
            MainFragment f = (MainFragment) fragments.get(0);
            if(f!=null) {
                f.setListener(listener);
                return f;
            }
            MainFragment fragment = MainFragment.newInstance();
            fragment.setListener(listener);
            fragments.set(0, fragment);
            return fragment;

        } else if (position == 1) {
            CategoryFragment f = (CategoryFragment) fragments.get(1);
            if(f!=null) {
                f.setCategoryListener(listener);
                return f;
            }
            CategoryFragment fragment = CategoryFragment.newInstance();
            fragment.setCategoryListener(listener);
            fragments.set(1, fragment);
            return fragment;
        } else if (position == 2) {
            LearningFragment f = (LearningFragment) fragments.get(2);
            if(f!=null) {
                f.setListener(listener);
                return f;
            }
            LearningFragment fragment = LearningFragment.newInstance();
            fragment.setListener(listener);
            fragments.set(2, fragment);
            return fragment;
        } else if (position == 3) {
            UserFragment f = (UserFragment)fragments.get(3);
            if(f!=null) {
                f.setListener(listener);
                return f;
            }
            UserFragment fragment = UserFragment.newInstance();
            fragment.setListener(listener);
            fragments.set(3, fragment);
            return fragment;
        }
        // Any position outside 0 to 3 yields no fragment.
        return null;
    }

    @Override
    public int getCount() {
        // The count is the list size, so a caller that passes four slots gets four pages.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to the default implementation, which reports every page as unchanged.
        return super.getItemPosition(object);
    }
}
