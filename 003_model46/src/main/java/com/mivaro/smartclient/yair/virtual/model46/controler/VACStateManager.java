/*
 * Maps the current state bean to one of seven UI states and enables or disables a fixed list of
 * views to match. changeStateFlag reads power, the on-timer and the mode, picks a state constant
 * and an 11-entry code array, then calls enableViews. enableViews applies each code to the view at
 * the same index. View 2 is cast to VAirSeekArcView and has its touch handling switched.
 * VACCommandManger reads the chosen state through getState.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler;

import android.view.View;

import com.mivaro.smartclient.yair.virtual.model46.VAirSeekArcView;
import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;

import java.util.List;

public class VACStateManager {

    private VACStateBean mStateBean;

    private List<View> mStateUiList;

    public static final int IDLE_TIMINGOFF_STATE = 0;

    public static final int IDLE_TIMINGON_STATE = 1;

    public static final int AUTO_STATE = 2;

    public static final int COOL_STATE = 3;

    public static final int HEATING_STATE = 4;

    public static final int REFACTION_STATE = 5;

    public static final int BLOWING_STATE = 6;

    /**
     * Each array holds one code per view index: 0 disables, 1 enables, and 3 and 6 depend on the
     * bean (see enableViews). The view list may hold at most 11 views, or states[i] runs past the
     * end.
     */
    private final static int[] IDLE_TIMINGOFF_UI = {0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1};

    // 定时开机待机状态uI；
    private final static int[] IDLE_TIMINGON_UI = {1, 1, 1, 1, 1, 6, 1, 1, 1, 0, 1};

    private final static int[] AUTO_UI = {1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 1};

    private final static int[] COOL_UI = {1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 1};

    private final static int[] HEATING_UI = {1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 1};

    private final static int[] AREFACTION_UI = {1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1};

    private final static int[] BLOWING_UI = {0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 1};

    private int state = IDLE_TIMINGOFF_STATE;
    private int[] states;

    /**
     * UI状态改变需要知道所有的UI，和当前的
     * 
     * @param stateBean
     * @param uis
     */
    public VACStateManager(VACStateBean stateBean, List<View> uis) {
        this.mStateBean = stateBean;
        mStateUiList = uis;
    }

    /**
     * Leaves mStateBean null, so setStateBean has to run before changeStateFlag, which
     * dereferences it at once.
     */
    public VACStateManager(List<View> uis) {
        this.mStateUiList = uis;
    }

    public void setStateBean(VACStateBean mStateBean) {
        this.mStateBean = mStateBean;
    }

    public void changeStateFlag() {
        // Only the exact string "false" counts as off. Power "false" with timing-on "-1" is idle;
        // with any other timing-on value, say "30", it is idle with an on-timer. Every other power
        // value falls through to the mode.
        if ("false".equals(mStateBean.getPower()) && "-1".equals(mStateBean.getTimingOn())) {
            state = IDLE_TIMINGOFF_STATE;
            states = IDLE_TIMINGOFF_UI;
            enableViews();
        } else if ("false".equals(mStateBean.getPower()) && !"-1".equals(mStateBean.getTimingOn())) {
            state = IDLE_TIMINGON_STATE;
            states = IDLE_TIMINGON_UI;
            enableViews();

        } else {
            // Mode digits and state constants differ: mode "2" selects REFACTION_STATE (5), mode
            // "4" selects HEATING_STATE (4). A mode outside 0–4 matches no case, so state and
            // states keep their previous values. A non-numeric mode throws NumberFormatException.
            switch (Integer.valueOf(mStateBean.getMode().trim())) {
                case 0:
                    state = AUTO_STATE;
                    states = AUTO_UI;
                    break;
                case 1:
                    state = COOL_STATE;
                    states = COOL_UI;
                    break;
                case 2:
                    state = REFACTION_STATE;
                    states = AREFACTION_UI;
                    break;
                case 3:
                    state = BLOWING_STATE;
                    states = BLOWING_UI;
                    break;
                case 4:
                    state = HEATING_STATE;
                    states = HEATING_UI;
                    break;
            }
            enableViews();

        }
    }

    private void enableViews() {
        for (int i = 0; i < mStateUiList.size(); i++) {
            // 此处设置view Enable的时候，只要是状态改变的就重新设置弧线的状态
            if (i == 2) {
                ((VAirSeekArcView) mStateUiList.get(i)).setTouchEnable(true);
            }

            switch (states[i]) {

                case 0:
                    if (i == 2) {
                        ((VAirSeekArcView) mStateUiList.get(i)).setTouchEnable(false);
                    } else {
                        mStateUiList.get(i).setEnabled(false);
                    }
                    break;

                case 1:
                    mStateUiList.get(i).setEnabled(true);
                    break;
                // Code 6 enables the view unless the mode is "2".
                case 6:

                    if ("2".equals(mStateBean.getMode().trim())) {
                        mStateUiList.get(i).setEnabled(false);
                    } else {
                        mStateUiList.get(i).setEnabled(true);
                    }
                    break;
                // Code 3 enables the view only while sleep parses to 0, so sleep "2" leaves it
                // disabled.
                case 3:
                    if (Integer.valueOf(mStateBean.getSleep().trim()) == 0) {
                        mStateUiList.get(i).setEnabled(true);
                    } else {
                        mStateUiList.get(i).setEnabled(false);
                    }
                    break;

                // Code 4 only ever disables, and only in mode "3"; otherwise the view keeps its
                // previous enabled state.
                case 4:
                    if ("3".equals(mStateBean.getMode().trim())) {
                        if (i == 2) {
                            ((VAirSeekArcView) mStateUiList.get(i)).setTouchEnable(false);
                        } else {
                            mStateUiList.get(i).setEnabled(false);
                        }
                    }
                    break;
                case 2:
                    if ("-1".equals(mStateBean.getTimingOff())) {
                        mStateUiList.get(i).setEnabled(true);
                    } else {
                        mStateUiList.get(i).setEnabled(false);
                    }
                    break;
            }
        }
    }

    public int getState() {
        return state;
    }

}
