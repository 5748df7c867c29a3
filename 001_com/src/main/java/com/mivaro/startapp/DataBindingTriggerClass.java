package com.mivaro.startapp;

import androidx.databinding.BindingBuildInfo;

/**
 * 在集成的工程创建一个占位类
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
