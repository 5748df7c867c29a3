package com.mivaro.smarthome.ezcamera.util;

/** The verify code of an encrypted camera picture. */
public class VerifyCodeInput {

    /** Told when a picture cannot be decrypted: no verify code, or a wrong one. */
    public interface VerifyCodeErrorListener {
        void verifyCodeError();
    }
}
