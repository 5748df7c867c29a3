/*
 * Pairs a ResCommonResult with a track held as an ArrayList of PositionPath points. The concrete
 * ArrayList type is part of both the getter and the setter signatures, so callers must pass and
 * receive that type.
 */
package com.mivaro.kuda.common.bean;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ResPositionPath {

    private ResCommonResult result;
    private ArrayList<PositionPath> position_path;

    public ResCommonResult getResult() {
        return result;
    }

    public void setResult(ResCommonResult result) {
        this.result = result;
    }

    public ArrayList<PositionPath> getPosition_path() {
        return position_path;
    }

    public void setPosition_path(ArrayList<PositionPath> position_path) {
        this.position_path = position_path;
    }
}
