/*
 * Factory contract whose createViewHolder returns a holder of type VH.
 */
package com.mivaro.smarthome.mzbanner.holder;

/**
 * description Holder创建器，用于创建指定的Holder
 */

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
