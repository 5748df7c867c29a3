/*
 * Environments that select which Domain roots login requests use; POC reuses SIT's.
 */
package com.mivaro.base.login.manage;

public enum LoginEnv {

    SIT,PRE,PRD,PREN,POC

}
