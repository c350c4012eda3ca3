/*
 * Supplies a ViewPager with one fragment per entry of a JSON array of features. Each fragment is
 * built through AppHelper.createFragment and cached by position in a SparseArray. Page titles,
 * icon paths and feature ids come from the "feature_name", "icon_path" and "feature_id" fields of
 * the same entries. findFragmentByFeatureId maps an id back to its page fragment. Reading a page
 * title also sets the hosting BaseActivity's toolbar title. Bad positions and malformed entries
 * give null rather than an exception.
 */
package sc.android.shopclues.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.support.AppHelper;

public class FeaturePagerAdapter extends FragmentStatePagerAdapter {

  /**
   * The cache is keyed by page position, and destroyItem does not remove entries, so a position
   * keeps its first fragment instance.
   */
  private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
  private JSONArray features;
  private boolean invalidated = false;
  Activity activity = null;
  private AppHelper fragmentFactory;

  public FeaturePagerAdapter(FragmentManager fm, Activity activity,
      JSONArray features) {
    super(fm);
    this.activity = activity;
    this.features = features;
    fragmentFactory = AppHelper.getInstance(activity);
  }

  @Override
  public int getItemPosition(Object object) {
    // -2 is the pager's "position none", which forces the page to be recreated
    return invalidated ? -2 : super.getItemPosition(object);
  }

  public Fragment getCachedFragment(int position) {
    return fragments.get(position);
  }

  @Override
  public Fragment getItem(int position) {
    try {
      JSONObject feature = features.getJSONObject(position);
      Fragment fragmentToReturn;
      boolean isFragmentCreated = true;
      // A position that has already been created returns the cached instance, and createFragment
      // is not called again.
      if (fragments.get(position, null) == null) {
        fragmentToReturn = fragmentFactory.createFragment(feature);

      } else {
        fragmentToReturn = fragments.get(position);
        isFragmentCreated = false;
      }

      // Every call tries to set "page_position". setArguments throws an IllegalStateException on a
      // fragment that is already attached, and this catch swallows it, so the cached instance is
      // still returned.
      try{
        Bundle arguments = new Bundle();
        arguments.putInt("page_position", position);
        fragmentToReturn.setArguments(arguments);
        // Only newly created fragments are stored. If createFragment returns null, setArguments
        // throws here, and null is returned without being cached.
        if (isFragmentCreated) {
          fragments.put(position, fragmentToReturn);
        }
      }catch(Exception e){

      }
      return fragmentToReturn;
    } catch (Exception e) {
      return null;
    }

  }

  @Override
  public int getCount() {
    return features.length();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    CharSequence pageTitle = null;
    if (activity != null) {
      try {
        // The title is assigned before the cast, so it is still returned when the host is not a
        // BaseActivity. A missing "feature_name" throws, and null is returned.
        pageTitle = features.getJSONObject(position).getString("feature_name");
        ((BaseActivity) activity).setToolbarTitle(
            pageTitle.toString());
      } catch (Exception e) {

      }
    }
    return pageTitle;
  }

  public String getIconPath(int position) {
    String icon_path = null;
    if (activity != null) {
      try {
        JSONObject feature = features.getJSONObject(position);
        // When the entry has no "icon_path", the result stays null. A null activity also always
        // gives null.
        if (feature.has("icon_path")) {
          icon_path = feature.getString("icon_path");
        }
      } catch (Exception e) {

      }
    }
    return icon_path;
  }

  public String getFeatureId(int position) {
    String icon_path = null;
    if (activity != null) {
      try {
        JSONObject feature = features.getJSONObject(position);
        if (feature.has("feature_id")) {
          icon_path = feature.getString("feature_id");
        }
      } catch (Exception e) {

      }
    }
    return icon_path;
  }

  public Fragment findFragmentByFeatureId(String featureId) {
    if (activity != null) {
      try {
        for (int position = 0; position < features.length(); position++) {
          JSONObject feature = features.getJSONObject(position);
          // The first entry whose id matches, ignoring case, wins. For example, "Deals" matches
          // "deals". getItem may create that fragment and cache it.
          if (feature.has("feature_id") && featureId
              .equalsIgnoreCase(feature.getString("feature_id"))) {
            return getItem(position);
          }
        }

      } catch (Exception e) {

      }
    }
    return null;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Only delegates to the superclass, so the fragment cache keeps the destroyed page's instance.
    super.destroyItem(container, position, object);
  }

}
