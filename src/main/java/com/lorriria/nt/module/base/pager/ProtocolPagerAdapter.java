/*
 * Supplies the agreement pages of a pager, building each page as a ContentFragment fed from a
 * shared map of string lists. Position 0 reads the list under protocol and position 1 the list
 * under privacy. getCount reports the page count the caller passed in, which does not depend on
 * the map.
 */
package com.lorriria.nt.module.base.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorriria.nt.module.base.fragment.ContentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProtocolPagerAdapter extends FragmentPagerAdapter {
    private final HashMap<Integer, Fragment> fragmentCache = new HashMap<>();
    private final int pageCount;
    private Map<String, ArrayList<String>> contentMap = new HashMap<>();

    public ProtocolPagerAdapter(FragmentManager fm, int pageCount, Map<String, ArrayList<String>> contentMap) {
        super(fm);
        this.pageCount = pageCount;
        this.contentMap = contentMap;
    }

    private Fragment createFragment(final int position) {
        // Fragments are cached per position, so repeated getItem calls for one position return the
        // same instance.
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = ContentFragment.newInstance(contentMap.get("protocol"));
                    break;
                case 1:
                    fragment = ContentFragment.newInstance(contentMap.get("privacy"));
                    break;
            }
            fragmentCache.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
}
