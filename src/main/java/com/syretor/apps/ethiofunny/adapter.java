/*
 * Turns six parallel string lists into pager pages, one BlankFragment per position. The
 * constructor keeps the lists by reference. Each page's values reach its fragment as a Bundle of
 * arguments.
 */
package com.syretor.apps.ethiofunny;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class adapter extends FragmentStatePagerAdapter{
    /**
     * All six lists are read at the same index, so each one needs at least as many entries as
     * names.
     */
    List<String> names,imgs,widths,heights,pros,ids;
    public adapter(FragmentManager fm, List<String> name,List<String> img,List<String> width,List<String> height,List<String> pro,List<String> id) {
        super(fm);
        this.names=name;
        this.imgs=img;
        this.heights=height;
        this.widths=width;
        this.pros=pro;
        this.ids=id;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call. It gets its data only through the arguments set
        // here.
        Fragment fragment=new BlankFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("count1",position);
        bundle.putString("name",names.get(position));
        bundle.putString("img",imgs.get(position));
        bundle.putString("width",widths.get(position));
        bundle.putString("height",heights.get(position));
        bundle.putString("pro",pros.get(position));
        bundle.putString("id",ids.get(position));
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getCount() {
        // Only names sets the page count. For example, three names give pages 0 to 2, and each
        // page reads index 0 to 2 of every list.
        return names.size();
    }
}
