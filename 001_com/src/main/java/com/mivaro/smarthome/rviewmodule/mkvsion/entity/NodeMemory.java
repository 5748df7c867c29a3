package com.mivaro.smarthome.rviewmodule.mkvsion.entity;

import java.io.Serializable;
import java.util.List;

/** The play windows of a camera as last left (kept in a file per user and device, passed on as an extra). */
public class NodeMemory implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<PlayNode> nodeList;
}
