/*
 * Keeps one shared instance, built when getInstance first touches the nested holder class, and an
 * enum of environment tags whose toString yields a short label.
 */
package com.mivaro.biucommonlib.config;

public class BiuCameraEnvConfig {
    /**
     * 环境
     */
    public enum Env {
        SIT("SIT"),
        /**
         * toString yields "PRE" here, not the constant name XGPRE.
         */
        XGPRE("PRE"),
        XZPRE("XZPRE"),
        PRD("PRD");

        private String env;

        Env(String env) {
            this.env = env;
        }

        @Override
        public String toString() {
            return this.env;
        }
    }

    /**
     * 静态内部类实现单例模式
     */
    public static class Singleton {
        private static BiuCameraEnvConfig mBiuCameraEnvConfig = new BiuCameraEnvConfig();

        private Singleton() {
        }
    }

    /**
     * 单例模式获取实例
     */
    public static BiuCameraEnvConfig getInstance() {

        return Singleton.mBiuCameraEnvConfig;
    }

    private BiuCameraEnvConfig() {
    }
}
