package com.mivaro.smarthome.topicmodule.adapter;

import android.content.Context;

import com.mivaro.smarthome.topicmodule.bean.ImageBean;

import java.util.List;

/** The pictures of a topic with three or more pictures (not four), as square cells of a three-column grid. */
public class TopicImgGvAdapterL extends TopicImgGvAdapter {

    public TopicImgGvAdapterL(List<ImageBean> images, Context context) {
        super(images, context);
    }
}
