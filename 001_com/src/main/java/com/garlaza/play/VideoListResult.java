package com.garlaza.play;

import com.Player.Source.TVideoFile;

import java.util.ArrayList;

/** Recordings found for one play window. */
public class VideoListResult {
    public ArrayList<TVideoFile> multiData;
}
