package com.mivaro.behaviorutil.httplib.config;

import com.mivaro.behaviorutil.httplib.app.Env;

/** The environment ApplicationUtils.init was given. */
public class PackConfig {
    public static Env mEnv = Env.PRD;
}
