/*
 * Holds one set of prime-field elliptic-curve parameters as static constants: the prime, the a and
 * b coefficients, the order and the base point coordinates. When the class loads, these are
 * combined into a curve and its base point. A second curve and base point are built from the same
 * numbers into non-final fields, next to a writable default user ID and a key length in bytes
 * derived from the prime. Everything is static, so every caller shares these objects.
 */
package cn.com.dalrevex.crypto.asymmetric;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import cn.com.dalrevex.util.UnionUtils;

import java.math.BigInteger;

public class SM2Algorithm {


	/**p*/
	public static final BigInteger prime = 	new BigInteger(
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);

	/**a*/
	public static final BigInteger curveA = 	new BigInteger(
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);

	/**b*/
	public static final BigInteger curveB = 	new BigInteger(
			"28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);

	/**n*/
	public static final BigInteger order = 	new BigInteger(
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);

	/**xG*/
	public static final BigInteger baseX = 	new BigInteger(
			"32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);

	/**yG*/
	public static final BigInteger baseY = 	new BigInteger(
			"BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);

	/**
	 * 指定曲线
	 */
	public static final ECCurve curve = new ECCurve.Fp(prime, curveA, curveB);

	/** 基础点g*/
	public static final ECPoint basePoint = curve.createPoint(baseX, baseY);
	
	
	/**
	 * Decoded once from the 32-digit hex string; the array is public, static and writable, so a
	 * write into it changes the value for every caller.
	 */
	public static byte[] defaultUserId = UnionUtils.hexToBytes("31323334353637383132333435363738");
	
	public static ECCurve  sharedCurve = new ECCurve.Fp(prime, curveA, curveB);
	/**
	 * Static fields are set up in source order, so sharedCurve is already built here; putting this
	 * line above it would throw NullPointerException when the class loads.
	 */
	public static ECPoint  sharedBasePoint = sharedCurve.createPoint(baseX, baseY);
	
	/**
	 * Byte length of the prime, rounded up: bitLength is 256 for this 64-digit prime whose top
	 * digit is F, so (256 + 7) >> 3 = 32, and a 255-bit prime would also give 32.
	 */
	public static int  keyByteLength = (prime.bitLength() + 7) >> 3;
	
	
	

}
