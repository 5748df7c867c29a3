/*
 * Contract for symmetric ciphers keyed by Base64 text keys, which initKey creates from an optional
 * Base64 seed.
 */
package com.mivaro.smarthome.utils.security.symmetric;

public interface SymmetricCoder {
    public byte[] decrypt(final  byte[] data, final String key) throws Exception;
    public byte[] encrypt(final  byte[] data, final  String key)throws Exception;
    public String initKey(final String seed) throws Exception;
}
