package com.garlaza.play;

/** The selected play window changed. */
public interface SelectChangeListener {
    void onSelectChange(int index);
}
