/*
 * Encrypts a string into bytes and decrypts bytes back with the XXTEA block cipher, keyed by the
 * UTF-8 bytes of a key string. encrypt turns the text into UTF-8, zero-pads it to a multiple of 8
 * bytes, packs it into little-endian 32-bit words, runs btea with a positive word count and
 * unpacks the words again. decrypt follows the same path with a negative count and no padding
 * step. The key is packed by the same toIntArray, and btea changes the word array in place.
 */
package com.mivaro.smarthome.apconfigmodule.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class APConfigXXTea
{
    /**
     * 数据对齐的字节数.
     */
    private static final int XXTEA_ALIGNMENT_BYTES = 8;
    
    /**
     * DELTA.
     */
    private static final int DELTA = 0x9e3779b9;
    
    /**
     * 构造方法.
     */
    private APConfigXXTea()
    {
        
    }
    
    /**
     * 实现XXTEA加密解密算法.
     *
     * @param v
     *            需要操作的数据
     * @param n
     *            数据的int长度，正数为加密，负数为解密
     * @param k
     *            Key
     */
    private static void btea(int[] v, int n, int[] k)
    {
        int z, y, sum, e;
        int p, q;
        
        // Works on v in place. k is read at indexes (p & 3) ^ e, so 0 to 3, and needs at least
        // four words, which a key of 13 or more UTF-8 bytes gives; words past the fourth are never
        // read. A count of -1, 0 or 1 matches neither branch and does nothing.
        if (n > 1)
        {
            /* Encoding Part */
            q = 6 + 52 / n;
            // The round count is 6 + 52 / n, so 2 words (one 8-byte unit) get 32 rounds and 8
            // words get 12.
            sum = 0;
            z = v[n - 1];
            while (q-- > 0)
            {
                sum += DELTA;
                e = (sum >> 2) & 3;
                for (p = 0; p < n - 1; p++)
                {
                    y = v[p + 1];
                    // Each word is mixed with its right neighbour y and the just-updated word
                    // before it, z; the last word wraps around to v[0] below.
                    z = v[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)
                            ^ (sum ^ y) + (k[(p & 3) ^ e] ^ z);
                }
                y = v[0];
                z = v[n - 1] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)
                        ^ (sum ^ y) + (k[(p & 3) ^ e] ^ z);
            }
            return;
        }
        if (n < -1)
        { /* Decoding Part */
            n = -n;
            q = 6 + 52 / n;
            // q * DELTA overflows, but subtracting DELTA once per round still reaches exactly zero
            // after q rounds, so the loop runs as many rounds as encryption did.
            sum = q * DELTA;
            y = v[0];
            while (sum != 0)
            {
                e = (sum >> 2) & 3;
                // Words are undone from last to first, the reverse of the encrypting order, with z
                // taken from the word before and y from the already restored word after.
                for (p = n - 1; p > 0; p--)
                {
                    z = v[p - 1];
                    y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)
                            ^ (sum ^ y) + (k[(p & 3) ^ e] ^ z);
                }
                z = v[n - 1];
                y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)
                        ^ (sum ^ y) + (k[(p & 3) ^ e] ^ z);
                sum -= DELTA;
            }
        }
    }
    
    /**
     * 使用指定的密钥，对指定的数据进行解密.
     *
     * @param data
     *            需要解密的数据
     * @param key
     *            密钥
     * @return 解密后的结果
     */
    public static byte[] decrypt(byte[] data, String key)
    {
        final int byteLen = data.length;
        
        // Output of encrypt is always a multiple of 8 bytes; any other length yields an empty
        // array instead of an exception, and empty data passes through and comes back empty.
        if (byteLen % XXTEA_ALIGNMENT_BYTES > 0)
        {
            return new byte[0];
        }
        
        // Equals byteLen / 4, for example 16 bytes give 4 words; it is negated for btea to select
        // decryption.
        final int wordLen = (byteLen / XXTEA_ALIGNMENT_BYTES) * 2;
        
        final int[] dataAsWords = toIntArray(data);
        final int[] keyAsWords = toIntArray(getBytes(key));
        
        btea(dataAsWords, -wordLen, keyAsWords);
        
        byte[] bytes = toByteArray(dataAsWords);
        // The copy keeps the full length, so zero bytes that encrypt added as padding remain at
        // the end.
        return Arrays.copyOf(bytes, bytes.length);
    }
    
    /**
     * 使用指定的密钥，对指定的数据进行加密.
     *
     * @param str
     *            用于加密的原始数据
     * @param key
     *            密钥
     * @return 加密后的结果
     */
    public static byte[] encrypt(String str, String key)
    {
        byte[] input = getBytes(str);
        
        final int byteLen = input.length;
        // Rounds up to whole 8-byte blocks: 5 bytes give 1 block, 8 bytes give 1, 9 give 2. An
        // empty string gives 0 blocks, btea then does nothing and the result is empty.
        final int numBlocks = byteLen / XXTEA_ALIGNMENT_BYTES
                + (byteLen % XXTEA_ALIGNMENT_BYTES > 0 ? 1 : 0);
        // A new Java array is zero-filled, so the bytes after the input are zero padding.
        final byte[] paddedData = new byte[numBlocks * XXTEA_ALIGNMENT_BYTES];
        
        System.arraycopy(input, 0, paddedData, 0, input.length);
        
        final int[] dataAsWords = toIntArray(paddedData);
        final int[] keyAsWords = toIntArray(getBytes(key));
        
        btea(dataAsWords, (numBlocks * 2), keyAsWords);
        
        byte[] bytes = toByteArray(dataAsWords);
        return bytes;
    }
    
    /**
     * 将String转换为byte[]数组.
     * 
     * @param str
     * @return byte[]
     */
    private static byte[] getBytes(String str)
    {
        byte[] data;
        try
        {
            // Java always supports UTF-8, so the branch that returns an empty array is reached
            // only if that charset lookup fails.
            data = str.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            
            data = new byte[0];
        }
        return data;
    }
    
    /**
     * 将一个int转换为byte数组.
     * 
     * @param value
     *            int
     * @return byte[]
     */
    private static byte[] intToByteArray(final int value)
    {
        // Big-endian: index 0 holds the highest byte.
        return new byte[] { (byte) ((value >> 24) & 0xFF),
                (byte) ((value >> 16) & 0xFF), (byte) ((value >> 8) & 0xFF),
                (byte) (value & 0xFF) };
    }
    
    /**
     * 将int[]数组转换为byte[]数组.
     * 
     * @param wordArray
     *            int[]
     * @return byte[]
     */
    private static byte[] toByteArray(int[] wordArray)
    {
        int index = 0;
        final byte[] bytes = new byte[wordArray.length * 4];
        
        for (int word : wordArray)
        {
            // Bytes are stored in reverse of intToByteArray, giving little-endian order that
            // matches toIntArray; for example 0x04030201 becomes 01 02 03 04.
            final byte[] byteArray = intToByteArray(word);
            bytes[index++] = byteArray[3];
            bytes[index++] = byteArray[2];
            bytes[index++] = byteArray[1];
            bytes[index++] = byteArray[0];
        }
        
        return bytes;
    }
    
    /**
     * 将byte[]数组转换为int类型数组.
     * 
     * @param byteArray
     *            byte[]
     * @return int[]
     */
    private static int[] toIntArray(byte[] byteArray)
    {
        int remain = byteArray.length & 0x3;
        int byteArrayLength = byteArray.length >>> 2;
        int idx;
        
        // A trailing group of 1 to 3 bytes gets its own word, whose unused high bytes stay zero.
        final int[] words = new int[(remain != 0) ? byteArrayLength + 1
                : byteArrayLength];
        
        for (idx = 0; idx < byteArray.length; idx++)
        {
            // Byte idx goes into word idx / 4 at bit offset (idx % 4) * 8, so bytes 01 02 03 04
            // become 0x04030201; the 0xff mask stops negative bytes from sign-extending into other
            // bytes.
            words[idx >>> 2] |= (byteArray[idx] & 0xff) << ((idx & 0x3) << 3);
        }
        return words;
    }
}
