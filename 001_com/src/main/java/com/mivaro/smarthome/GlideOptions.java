package com.mivaro.smarthome;

import com.bumptech.glide.request.RequestOptions;

/** The app's request options type (what Glide's annotation processor names GlideOptions). */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
