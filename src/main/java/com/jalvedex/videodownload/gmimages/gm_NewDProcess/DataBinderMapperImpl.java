/*
 * Turns an inflated layout into its generated binding for five layouts. getDataBinder converts the
 * layout resource id to a local index from 1 to 5, checks that the root view's tag names that
 * layout's "_0" variant, and builds the matching binding class. getLayoutId runs the lookup in
 * reverse, from a tag string to a resource id. collectDependencies adds a second mapper, which the
 * data-binding runtime can try for layouts this one does not know.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.jalvedex.videodownload.gmimages.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
     * mean "not handled here".
     */
    private static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(5);
        layoutIds.put(R.layout.activity_down_load_progress, 1);
        layoutIds.put(R.layout.download_progress_item, 2);
        layoutIds.put(R.layout.item_quality_list, 3);
        layoutIds.put(R.layout.layout_download_sheet_list, 4);
        layoutIds.put(R.layout.layout_download_sheet_simple, 5);
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId)
    {
        // For example, R.layout.item_quality_list maps to 3, and any other resource id maps to 0
        // and skips straight to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0)
        {
            // The tag is set on the layout's root view, and it must be present to tell which
            // variant of the layout was inflated.
            Object tag = view.getTag();
            if (tag == null)
            {
                throw new RuntimeException("view must have a tag");
            }
            else
            {
                switch (localizedLayoutId)
                {
                    case 1:
                    {
                        // The tag must match exactly; a known layout whose tag differs throws
                        // rather than returning null.
                        if ("layout/activity_down_load_progress_0".equals(tag))
                        {
                            return new ActivityDownloadProgressBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_down_load_progress is invalid. Received: " + tag);
                    }
                    case 2:
                    {
                        if ("layout/download_progress_item_0".equals(tag))
                        {
                            return new DownloadItemBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for download_progress_item is invalid. Received: " + tag);
                    }
                    case 3:
                    {
                        if ("layout/item_quality_list_0".equals(tag))
                        {
                            return new ItemQualityBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_quality_list is invalid. Received: " + tag);
                    }
                    case 4:
                    {
                        if ("layout/layout_download_sheet_list_0".equals(tag))
                        {
                            return new DownloadSheetBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_download_sheet_list is invalid. Received: " + tag);
                    }
                    case 5:
                    {
                        if ("layout/layout_download_sheet_simple_0".equals(tag))
                        {
                            return new SheetItemBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_download_sheet_simple is invalid. Received: " + tag);
                    }
                }
            }
        }
        // A null result means this mapper does not handle the layout, so the caller can fall back
        // to the mappers from collectDependencies.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The multi-root form returns null in every case; for a known layout it only checks that
        // the first view carries a tag, and throws if it does not.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for a null or unknown tag, the same "not found" value that the layoutIds
        // lookup uses.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.lookup.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // LayoutBinderMapper is added so layouts this mapper returns null for can be looked up
        // there.
        result.add(new LayoutBinderMapper());
        return result;
    }

    /**
     * Being a nested static holder, the map is built the first time getLayoutId reads it, not when
     * the outer class loads.
     */
    static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> lookup = new HashMap<String, Integer>(5);

        static {
            lookup.put("layout/activity_down_load_progress_0", Integer.valueOf(R.layout.activity_down_load_progress));
            lookup.put("layout/download_progress_item_0", Integer.valueOf(R.layout.download_progress_item));
            lookup.put("layout/item_quality_list_0", Integer.valueOf(R.layout.item_quality_list));
            lookup.put("layout/layout_download_sheet_list_0", Integer.valueOf(R.layout.layout_download_sheet_list));
            lookup.put("layout/layout_download_sheet_simple_0", Integer.valueOf(R.layout.layout_download_sheet_simple));
        }
    }
}
