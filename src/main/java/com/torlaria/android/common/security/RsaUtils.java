/*
 * Encrypts text with an RSA public key embedded as a Base64 X.509 string and returns the
 * ciphertext as Base64. encryptByPublic rebuilds the key through getPublicKeyFromX509 on every
 * call, then encrypts the UTF-8 bytes of the content. It returns null if any step throws.
 */
package com.torlaria.android.common.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
	
	private static final String ALGORITHM = "RSA";
	
	private final static String RSA_PUBLICE = 
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA258a3rdUGCXq7O80GcrJ\r"
			+ "DcD+Laj4olMF2Y72i/DZFbduj7acYORp77ceFLnCHfTQTzMCN99r+LmuFv8LZgEK\r"
			+ "I2+boLSxXZbsSr04fdkXkFHYTRvpvq2LFnj1wCMbHfrQizier7l4rFevvPjR6+Zh\r"
			+ "4+P4p/j2dxAHgaoXUFtqKrKxCtdI/qNDR34A0fGcdkqaK8fKOyTjgXgGpF6zKE6u\r"
			+ "23xIsYtt7mRsTE11X2peA0/5T0udTF2OO6zb1y/vUP1AnWM5Eph5A1Exw5Bo923i\r"
			+ "dwIDAQAB";

	/**
	 * Base64-decodes the key and wraps the bytes in an X.509 spec, from which the KeyFactory for
	 * the given algorithm builds the public key.
	 */
	private static PublicKey getPublicKeyFromX509(String algorithm, String key) throws Exception {
	    byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
	    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
	    KeyFactory fact = KeyFactory.getInstance(algorithm);
	    return fact.generatePublic(keySpec);
	}

	/**
	 * 公钥加密
	 */
	public static String encryptByPublic(String content) {
	    try {
	        PublicKey pubkey = getPublicKeyFromX509(ALGORITHM, RSA_PUBLICE);
	        Cipher cipher = Cipher.getInstance(ALGORITHM);
	        cipher.init(Cipher.ENCRYPT_MODE, pubkey);

	        byte plaintext[] = content.getBytes("UTF-8");
	        // The content is encrypted in a single doFinal call, so it must fit in one RSA block
	        // after padding.
	        byte[] output = cipher.doFinal(plaintext);

	        return new String(Base64.encode(output, Base64.DEFAULT));

	    } catch (Exception e) {
        }
        // Reached only after an exception has been caught, so callers must handle null.
        return null;
	}
}
