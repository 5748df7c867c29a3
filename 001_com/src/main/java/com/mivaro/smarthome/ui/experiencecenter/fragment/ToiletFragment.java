/*
 * Shows two device pictures with looping frame animations and opens a virtual device screen when
 * either picture or its flag icon is tapped. A tap records an element number through StaticUtils.
 * It then passes ModuleManager a path and a JSON message whose SN_POWER value is read from the
 * "Virtual_File" SharedPreferences. onResume reads the same stored values to mark each picture
 * selected. Teardown is split over onDestroyView, onDestroy and onDetach, and the last one drops
 * every view reference. The instance comes from a lazily created static field, and
 * getWasherDefaultMsg builds a default washer state string without touching any instance state.
 */
package com.mivaro.smarthome.ui.experiencecenter.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.RnModuleManager;
import com.mivaro.smarthome.ui.experiencecenter.RecycleUtil;
import com.mivaro.smarthome.utils.LogX;

public class ToiletFragment extends Fragment implements OnClickListener {

  /**
   * The drawables of these two views are cast to AnimationDrawable in startAnim, so the layout
   * must give them frame animations.
   */
  private ImageView heaterAnim;
  private ImageView washerAnim;
  private ImageView tipHeater, tipWasher, img_heater, img_washer;
  /**
   * Once created it is never reset in this class, so every call to getToiletFragment returns the
   * same instance for the life of the process.
   */
  private static Fragment mFragment;
  private RelativeLayout toiletView;

  /**
   * Creates the fragment on the first call and returns that same object on every later call.
   */
  public static Fragment getToiletFragment() {
    if (mFragment == null) {
      mFragment = new ToiletFragment();
    }
    return mFragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogX.d(this, "====onCreate====");
  }

  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated with a null parent, so it is not attached to the container here. The cast needs the
    // layout root to be a RelativeLayout. The reference is kept so onDestroy can call
    // removeAllViews on it.
    toiletView = (RelativeLayout) inflater.inflate(R.layout.frg_house_toilet, null);
    return toiletView;
  }

  @Override public void onViewCreated(@NonNull final View view,
      @Nullable final Bundle savedInstanceState) {
    // The views are bound and the animations started before the superclass call.
    initView(view);
    super.onViewCreated(view, savedInstanceState);

  }

  /**
   * Each flag icon and its device picture share this fragment as click listener, so both open the
   * same screen. Every id must exist in the layout, or the setOnClickListener calls throw.
   */
  private void initView(View view) {
    tipHeater = (ImageView) view.findViewById(R.id.img_heater_flag);
    tipWasher = (ImageView) view.findViewById(R.id.img_wahser_flag);
    tipHeater.setOnClickListener(this);
    tipWasher.setOnClickListener(this);
    img_heater = (ImageView) view.findViewById(R.id.house_toilet_device_heater);
    img_washer = (ImageView) view.findViewById(R.id.house_toilet_device_washer);
    img_heater.setOnClickListener(this);
    img_washer.setOnClickListener(this);
    heaterAnim = (ImageView) view.findViewById(R.id.img_heater_anim);
    washerAnim = (ImageView) view.findViewById(R.id.img_washer_anim);
    startAnim();
  }

  /**
   * The select argument is not read. The message always carries the value stored for this device's
   * path. The host activity must be a SmartHomeBaseActivity, or the cast throws.
   */
  private void setHeaterStatus(boolean select) {
    RnModuleManager.ParamsModel paramsModel = new RnModuleManager.ParamsModel();
    paramsModel.path = "VIRTUAL_0001000600060000";
    // If nothing is stored, the message becomes {"SN_POWER" : "0"}. If "1" is stored, it becomes
    // {"SN_POWER" : "1"}.
    paramsModel.msg = "{\"SN_POWER\" : \"" + getHearDefaultStatusOfDevice() + "\"}";
    ModuleManager.gotoVirtualActivity((SmartHomeBaseActivity) getActivity(), paramsModel);
  }

  private void setViewSelcted(View view, boolean select) {
    view.setSelected(select);
  }

  /**
   * Same steps as setHeaterStatus, but with the washer path and the washer's stored value.
   */
  private void setWasherStatus() {
    RnModuleManager.ParamsModel paramsModel = new RnModuleManager.ParamsModel();
    // This path is also the suffix of the SharedPreferences key read in
    // getWashDefaultStatusOfDevice, so the two must change together.
    paramsModel.path = "VIRTUAL_0009000400010000";
    paramsModel.msg = "{\"SN_POWER\" : \"" + getWashDefaultStatusOfDevice() + "\"}";
    ModuleManager.gotoVirtualActivity((SmartHomeBaseActivity) getActivity(), paramsModel);
  }

  /**
   * Throws if either view has no drawable or a drawable that is not an AnimationDrawable.
   */
  private void startAnim() {
    AnimationDrawable heaterAnimationDrawable = (AnimationDrawable) heaterAnim.getDrawable();
    heaterAnimationDrawable.start();
    AnimationDrawable washerAnimationDrawable = (AnimationDrawable) washerAnim.getDrawable();
    washerAnimationDrawable.start();
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    // Tapping the flag icon or the device picture gives the same result: the element number is set
    // first, then the virtual screen opens.
    if (id == R.id.img_heater_flag || id == R.id.house_toilet_device_heater) {
      StaticUtils.setElementNo("007005014");
      setHeaterStatus(img_heater.isSelected());
    } else if (id == R.id.img_wahser_flag || id == R.id.house_toilet_device_washer) {
      StaticUtils.setElementNo("007005015");
      setWasherStatus();
    }
  }

  /**
   * Runs on every resume, so a value stored while another screen was on top shows up on return. It
   * also overrides whatever onViewStateRestored set earlier.
   */
  @Override public void onResume() {
    super.onResume();
    String heatSelected = getHearDefaultStatusOfDevice();
    String washSelected = getWashDefaultStatusOfDevice();

    // Only the exact string "1" selects the view. A stored "0", a missing key (which reads as
    // "0"), or any other text leaves it unselected.
    setViewSelcted(img_heater, !TextUtils.isEmpty(heatSelected) && heatSelected.equals("1"));
    setViewSelcted(img_washer, !TextUtils.isEmpty(washSelected) && washSelected.equals("1"));
  }

  /*
  获取热水器的开关状态
   */
  private String getHearDefaultStatusOfDevice() {

    // getActivity() must be non-null, so this may only be called while the fragment is attached.
    SharedPreferences sharedPreferences =
        getActivity().getSharedPreferences("Virtual_File", Context.MODE_PRIVATE);
    // The key is "Virtual_Power_" followed by the path used in setHeaterStatus. The default "0" is
    // what both onResume and the outgoing message see when no value is stored.
    String defaultStateMsg =
        sharedPreferences.getString("Virtual_Power_VIRTUAL_0001000600060000", "0");
    return defaultStateMsg;
  }

  /**
   * Washer version of the heater lookup: same file and default, with the key built from the washer
   * path.
   */
  private String getWashDefaultStatusOfDevice() {
    SharedPreferences sharedPreferences =
        getActivity().getSharedPreferences("Virtual_File", Context.MODE_PRIVATE);
    String defaultStateMsg =
        sharedPreferences.getString("Virtual_Power_VIRTUAL_0009000400010000", "0");
    return defaultStateMsg;
  }

  /*
  组装洗衣机的默认state信息
   */
  public static String getWasherDefaultMsg(String modId) {

    // Builds one JSON object with modId and a stateSet array of 19 entries, each holding a state
    // name and a string value; even Power is the string "false". modId is inserted as is, with no
    // escaping, so a quote in it would make the output invalid JSON.
    StringBuilder builder = new StringBuilder();
    builder.append("{")
        .append("\"" + "modId" + "\"" + ":" + "\"" + modId + "\"" + ",")
        .append("\"" + "stateSet" + "\"" + ":")
        .append("[")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Wifi" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "1,4,0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Power" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "false" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "TimeLeftHours" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "1" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "TimeLeftMinutes" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "13" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Pause" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "1" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "State" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Alarm" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "DrainState" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0,0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Finished" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Program" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "WashTime" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "20" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "RinseTimes" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "2" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "DehydrationTime" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "30" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "DehydrateSpeed" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "2" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Temperature" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "ReserveTime" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Drain" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "Mute" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "1" + "\"")
        .append("},")
        .append("{")
        .append("\"" + "state" + "\"" + ":" + "\"" + "ChildLock" + "\"" + ",")
        .append("\"" + "value" + "\"" + ":" + "\"" + "0" + "\"")
        .append("}")
        .append("]")
        .append("}");

    // Each call returns a fresh string, and the result depends only on modId.
    return builder.toString();
  }

  /**
   * Clears view animations before the view hierarchy goes away. The null checks matter because
   * onDetach nulls these fields, and the same static instance can be reused later.
   */
  @Override public void onDestroyView() {
    if (heaterAnim != null) {
      heaterAnim.clearAnimation();
    }
    if (washerAnim != null) {
      washerAnim.clearAnimation();
    }
    if (tipHeater != null) {
      tipHeater.clearAnimation();
    }
    if (tipWasher != null) {
      tipWasher.clearAnimation();
    }
    if (img_heater != null) {
      img_heater.clearAnimation();
    }
    LogX.d(this, "=======onDestroyView====");
    super.onDestroyView();
  }

  /**
   * removeAllViews detaches every child from the kept root layout, so the root no longer
   * references them.
   */
  @Override public void onDestroy() {
    LogX.d(this, "====onDestroy===");
    if (heaterAnim != null) {
      heaterAnim.destroyDrawingCache();
    }
    if (washerAnim != null) {
      washerAnim.destroyDrawingCache();
    }
    if (tipHeater != null) {
      tipHeater.destroyDrawingCache();
    }
    if (tipWasher != null) {
      tipWasher.destroyDrawingCache();
    }
    if (img_heater != null) {
      img_heater.destroyDrawingCache();
    }
    if (toiletView != null) {
      toiletView.removeAllViews();
    }
    super.onDestroy();
  }

  /**
   * Runs last of the three teardown callbacks. Nulling the fields means the statically held
   * fragment no longer keeps the old view tree reachable through them.
   */
  @Override public void onDetach() {
    LogX.d(this, "=====onDetach===");
    RecycleUtil.recycleImageView(heaterAnim);
    RecycleUtil.recycleImageView(washerAnim);
    RecycleUtil.recycleImageView(tipHeater);
    RecycleUtil.recycleImageView(tipWasher);
    RecycleUtil.recycleImageView(img_heater);
    heaterAnim = null;
    washerAnim = null;
    tipHeater = null;
    tipWasher = null;
    img_heater = null;
    img_washer = null;
    toiletView = null;
    super.onDetach();
  }

  /**
   * Saves the selected flags under "heater" and "washer". img_heater and img_washer must still be
   * set when this runs.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putBoolean("heater", img_heater.isSelected());
      outState.putBoolean("washer", img_washer.isSelected());
    }
  }

  /**
   * Restores the saved flags only when a bundle exists. onResume runs afterwards and replaces them
   * with the stored preference values.
   */
  @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      boolean heaterState = savedInstanceState.getBoolean("heater", false);
      boolean washerState = savedInstanceState.getBoolean("washer", false);
      img_heater.setSelected(heaterState);
      img_washer.setSelected(washerState);
    }
  }
}
