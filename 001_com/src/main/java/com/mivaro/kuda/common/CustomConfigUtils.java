package com.mivaro.kuda.common;

import com.mivaro.kuda.common.bean.Alarm;
import com.mivaro.kuda.common.safe.CustomConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton holding two in-memory lists, custom configs and alarms, which callers
 * append to, replace single entries in, or overwrite wholesale. Both lists are static and are
 * created only inside getInstance's double-checked lock, so every instance method depends on
 * getInstance having run first. The getters return the live lists rather than copies, so edits
 * made through them change the shared state.
 */
public class CustomConfigUtils {
    private static final Object obj=new Object();
    private static volatile CustomConfigUtils config;
    private static List<CustomConfig> customConfigList = null;
    private static List<Alarm> mAlarmList = null;
    public static CustomConfigUtils getInstance(){
        if(null==config){
            synchronized (obj){
                if(null==config){
                    customConfigList=new ArrayList<CustomConfig>();
                    mAlarmList=new ArrayList<Alarm>();
                    config=new CustomConfigUtils();
                }
            }
        }
        return config;
    }

    /**
     * 添加自定义配置
     * @param safeConfig
     */
    public void addCustomConfig(CustomConfig safeConfig){
        customConfigList.add(safeConfig);
    }

    public void updateCustomConfig(int position,CustomConfig safeConfig){
        // Replaces the entry at position by inserting the new one, then removing the old entry,
        // which has shifted to position+1. For example, [A,B,C] with position 1 and X gives
        // [A,X,B,C] and then [A,X,C]. A position at or past the size is silently ignored.
        if(customConfigList.size()>position){
            customConfigList.add(position,safeConfig);
            customConfigList.remove(position+1);
        }
    }

    public void addCustomConfig(List<CustomConfig> safeConfigList){
        // Replaces the whole list's contents with the given elements instead of appending them.
        customConfigList.clear();
        customConfigList.addAll(safeConfigList);
    }
    public List<CustomConfig> getCustomConfigList(){
        return customConfigList;
    }

    public void addAlarmConfig(Alarm alarm){
        mAlarmList.add(alarm);
    }

    public void updateAlarmConfig(int position,Alarm alarm){
        if(mAlarmList.size()>position){
            mAlarmList.add(position,alarm);
            mAlarmList.remove(position+1);
        }
    }

    public void addAlarmConfig(int position,Alarm alarm){
        // Inserts at position when it lies inside the list, otherwise appends. For example, with
        // size 2 and position 5, the alarm goes to index 2.
        if(mAlarmList.size()>position){
            mAlarmList.add(position,alarm);
        }else{
            mAlarmList.add(alarm);
        }
    }

    public void addAlarmConfig(List<Alarm> mAlarmList){
        // The parameter hides the static field, so the class-qualified name is needed to reach the
        // stored list.
        CustomConfigUtils.mAlarmList.clear();
        CustomConfigUtils.mAlarmList.addAll(mAlarmList);
    }

    public List<Alarm> getmAlarmConfigList(){
        return mAlarmList;
    }

}
