/*
 * Wraps a private scalar as a java.security.PrivateKey that reports algorithm SM2 and format RAW.
 * The scalar comes from the constructor or from setD. getEncoded turns it into exactly 32
 * big-endian bytes through padding, and getPvkHex renders those bytes as hex. While no scalar is
 * set, both getEncoded and getPvkHex throw NullPointerException.
 */
package cn.com.dalrevex.crypto.asymmetric;

import cn.com.dalrevex.util.UnionUtils;

import java.math.BigInteger;
import java.security.PrivateKey;

/**
 * SM2私钥
 *
 */
public class SM2PrivateKey implements PrivateKey {
	
	private final String ALGORITHM = "SM2";

	/**
	 * Needed because PrivateKey extends Key, which is Serializable.
	 */
	private static final long serialVersionUID = -8642664675083754692L;
	
	private BigInteger privateScalar;

	@Override
	public String getAlgorithm() {
		
		return ALGORITHM;
	}

	@Override
	public byte[] getEncoded() {
		
		// toByteArray adds a sign byte when the top bit is set, so a 256-bit scalar comes back as
		// 33 bytes and padding drops the leading zero. Example: d = 255 gives {0x00, 0xFF}, which
		// becomes 30 zero bytes followed by 0x00 0xFF.
		return padding(privateScalar.toByteArray(),32);
	}
	
	
	public BigInteger getD(){
		
		return privateScalar;
	}
	
	/**
	 * Stores the value with no range check; a scalar longer than 32 bytes would lose its high
	 * bytes in getEncoded.
	 */
	public void setD(BigInteger d){
		
		privateScalar = d;
	}
	
	

	
	
	/**
	 * 返回私钥编码格式名称
	 */
	@Override
	public String getFormat() {
		
		return "RAW";
	}
	
	public String getPvkHex(){
		
		return UnionUtils.bytesToHex(getEncoded());
	}
	
	public SM2PrivateKey(BigInteger privateScalar) {
		super();
		this.privateScalar = privateScalar;
	}
	
	public SM2PrivateKey() {
	}
	
	
	/**
	 * Forces d to exactly size bytes. An array of that length comes back as the same object, not a
	 * copy. A longer one keeps only its last size bytes. A shorter one is right-aligned behind
	 * zero bytes.
	 */
	public byte[] padding(byte[] d, int size) {

		 if(d.length == size){
	            return d;
	        }
	        if (d.length > size) {
	        	byte[] r = new byte[size];
	        	// Copies from offset d.length - size, so the low-order end is kept; for 33 bytes
	        	// and size 32 this drops the first byte.
	        	System.arraycopy(d, d.length - size, r, 0, size);
	        	return r;
	        }
	        
	        
	        byte[] temp = new byte[size];
	        for(int i = 0; i < size - d.length; i++)
	        {
	            temp[i] = 0;
	        }
	        // Right-aligns d: with d.length 30 and size 32 the copy starts at offset 2, leaving
	        // bytes 0 and 1 as zero.
	        System.arraycopy(d,0,temp,size - d.length, d.length);
	        
	        return temp;
	}

	


}
