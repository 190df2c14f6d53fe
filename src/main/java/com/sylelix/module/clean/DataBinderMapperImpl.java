/*
 * Maps layout resource ids and root-view tags to the binding classes for two temperature layouts.
 * A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local constant. The
 * root view's tag is then checked against the expected "layout/<name>_0" string before the
 * matching binding is built. getLayoutId goes the other way, from tag to layout id, and
 * convertBrIdToString turns BR constants back into names. collectDependencies returns the mappers
 * of the base adapters library and the base module.
 */
package com.sylelix.module.clean;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylelix.module.clean.databinding.ActivityTemperatureFinishBindingImpl;
import com.sylelix.module.clean.databinding.ActivityTemperatureSnowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYTEMPERATUREFINISH = 1;

  private static final int LAYOUT_ACTIVITYTEMPERATURESNOW = 2;

  /**
   * SparseIntArray returns 0 for an unknown key, which is why the local constants start at 1 and
   * the callers test for a value greater than 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_temperature_finish, LAYOUT_ACTIVITYTEMPERATUREFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_temperature_snow, LAYOUT_ACTIVITYTEMPERATURESNOW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout not listed here gives 0, skips the tag check and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTEMPERATUREFINISH: {
          // A tag that names another layout, or any other string, throws instead of building the
          // wrong binding class.
          if ("layout/activity_temperature_finish_0".equals(tag)) {
            return new ActivityTemperatureFinishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_temperature_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPERATURESNOW: {
          if ("layout/activity_temperature_snow_0".equals(tag)) {
            return new ActivityTemperatureSnowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_temperature_snow is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked; a listed layout with a null tag throws, and every
    // other path returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get has no default here, so ids other than 0 to 3 return null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list order follows the add calls: the adapters library first, then the base module's
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sylelix.lib.base.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Indices match the BR constants, so convertBrIdToString(2) yields "finishVm".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "event");
      sKeys.put(2, "finishVm");
      sKeys.put(3, "snowVm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder accepts, so a tag resolved here passes that
     * check for the same layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_temperature_finish_0", R.layout.activity_temperature_finish);
      sKeys.put("layout/activity_temperature_snow_0", R.layout.activity_temperature_snow);
    }
  }
}
