package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import com.Player.Source.TVideoFile;

import java.io.Serializable;
import java.util.List;

/** Recordings found for one play window (passed on as an extra). */
public class VideoListResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<TVideoFile> multiData;
}
