/*
 * Answers the data-binding library's lookups for this package with no known layouts. Both tables
 * are created empty. As created, getLayoutId finds no entry and returns 0, and collectDependencies
 * reports no other mappers. Each getDataBinder returns null, and would throw only for a known
 * layout id whose root has no tag.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LayoutBinderMapper extends DataBinderMapper {
    private static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(0);
    }

    static final class LayoutIdLookup {
        static final HashMap<String, Integer> layoutIdByName;

        static {
            layoutIdByName = new HashMap(0);
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList(0);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both map to 0. A missing map entry gives null, which
        // becomes 0 instead of being unboxed.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.layoutIdByName.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Known layouts require a tag on their root view
        if (layoutIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, a read that would otherwise
        // fail.
        if (views != null) {
            if (views.length != 0) {
                if (layoutIds.get(layoutId) > 0) {
                    if (views[0].getTag() == null) {
                        throw new RuntimeException("view must have a tag");
                    }
                }
                return null;
            }
        }
        return null;
    }
}
