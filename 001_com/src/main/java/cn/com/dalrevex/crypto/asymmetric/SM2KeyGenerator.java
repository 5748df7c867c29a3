/*
 * Builds elliptic-curve domain parameters from the same six constants SM2Algorithm declares, but
 * held as per-instance fields. Each new object builds its own prime-field curve and base point and
 * packs them with the order into an ECDomainParameters, which callers then read from the public
 * domainParameters field.
 */
package cn.com.dalrevex.crypto.asymmetric;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * sm2参数类
 *
 */
public class SM2KeyGenerator {

	/**p*/
	public final BigInteger prime = 	new BigInteger(
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);

	/**a*/
	public final BigInteger curveA = 	new BigInteger(
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);

	/**b*/
	public final BigInteger curveB = 	new BigInteger(
			"28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);

	/**n*/
	public final BigInteger order = 	new BigInteger(
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);

	/**xG*/
	public final BigInteger baseX = 	new BigInteger(
			"32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);

	/**yG*/
	public final BigInteger baseY = 	new BigInteger(
			"BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
	
	
	/**
	 * Null until the constructor body runs; the field is public and not final, so any holder can
	 * replace it.
	 */
	public ECDomainParameters domainParameters;
	
	


		/**
		 * Instance field initialisers run before this body, so prime, curveA, curveB, order, baseX
		 * and baseY already hold their values here even though all are plain instance fields.
		 */
		public SM2KeyGenerator(){
			
			ECCurve.Fp curve = new ECCurve.Fp(prime, curveA, curveB);
			// The cast holds because an ECCurve.Fp produces ECFieldElement.Fp values from
			// fromBigInteger.
			ECFieldElement.Fp x = (ECFieldElement.Fp) curve.fromBigInteger(baseX);
			ECFieldElement.Fp y = (ECFieldElement.Fp) curve.fromBigInteger(baseY);
			// Built from field elements reduced by prime.
			ECPoint.Fp basePoint = (ECPoint.Fp) curve.createPoint(x.toBigInteger(), y.toBigInteger());
			// Bundles curve, base point and order into the single object that BouncyCastle key
			// generators and signers take as domain parameters.
			domainParameters = new ECDomainParameters(curve, basePoint, order);
		}


}
