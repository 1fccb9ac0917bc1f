/*
 * Feeds a fixed list of fragments to a pager. The page count and each page come straight from the
 * list passed in, which holds one fragment per page position.
 */
package cn.talretix.protection.log.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.talretix.protection.log.app.BaseFgt;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFgt> list;

    public FragmentAdapter(FragmentManager fm, List<BaseFgt> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
