/*
 * Encrypts and decrypts strings with AES in ECB mode without cipher padding, and supplies its own
 * framing instead. encrypt prefixes the text with its length and a '|', fills it with NUL
 * characters to a 16-character boundary, and can Base64-encode the output. decrypt and
 * decryptWithKey reverse this and use the length prefix to drop the fill. decrypt uses
 * DEFAULT_KEY; the others take a key, which normalizeKey brings to 16 characters.
 */
package com.taldetor.android.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import com.taldetor.android.SinLog;

public class AesCrypto {

	static String TAG = AesCrypto.class.getSimpleName();

	static String DEFAULT_KEY = "AES_KEY_16_CHARS";
	/**
	 * 
	 * @param key
	 *            to normalize to 16 characters
	 */
	public static String normalizeKey(String key) {
		// For example, "abc" gains thirteen 's' characters and a 20-character key loses its last
		// four.
		while (key.length() < 16) {
			key += "s";
		}

		while (key.length() > 16) {
			key = key.substring(0, key.length() - 1);
		}
		SinLog.debug(TAG, "Normalizacrac 256bit:" + key); 
		return key;
	}

	/**
	 * 
	 * @param strToPad
	 *            to pad with '\0' to a multiple of 16 characters
	 * @return padded string
	 */
	static String padToBlock(String strToPad) {

		// A 5-character string gives mod 5, so 11 NUL characters are added to reach 16. A length
		// already divisible by 16, including 0, is returned unchanged.
		int mod = strToPad.length() % 16;
		if (mod != 0) {
			int toIncrease = 16 - mod;
			for (int i = 0; i < toIncrease; i++) {
				strToPad += (char) 0;
			}
		}
		return strToPad;
	}

	public static String encrypt(String strToEncrypt, boolean is64, String key) {
		byte[] resultbyte = null;
		byte[] key_fin = key.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(key_fin, "AES");
		// Instantiate the cipher
		try {
			// The length prefix lets decryption strip the fill: "hello" becomes "5|hello", 7
			// characters, which padToBlock fills to 16.
			strToEncrypt = Integer.toString(strToEncrypt.length()) + '|'
					+ strToEncrypt;
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			resultbyte = cipher.doFinal(padToBlock(strToEncrypt).getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return is64 ? new String(new Base64().encode(resultbyte)) : new String(resultbyte);
	}

	public static String decrypt(String strToDecrypt, boolean is64) {
		byte[] resultbyte = null;
		byte[] strToDecryptByte = is64 ? org.apache.commons.codec.binary.Base64.decodeBase64(strToDecrypt.getBytes()) : strToDecrypt.getBytes();
		byte[] key_fin = DEFAULT_KEY.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(key_fin, "AES");
		// Instantiate the cipher
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			resultbyte = cipher.doFinal(strToDecryptByte);
		} catch (Exception e) {
		}

		String result = new String(resultbyte);
		int separator = result.indexOf('|');
		// For "5|hello" plus fill, separator is 1 and the substring runs from index 2 to 7, giving
		// "hello" without the NUL characters.
		result = result.substring(separator + 1,
				separator + Integer.valueOf(result.substring(0, separator)) + 1);
		
		

		return result;
	}
	
	public static String decryptWithKey(String strToDecrypt, boolean is64, String key) {
		byte[] resultbyte = null;
		byte[] strToDecryptByte = is64 ? org.apache.commons.codec.binary.Base64.decodeBase64(strToDecrypt.getBytes()) : strToDecrypt.getBytes();
		byte[] key_fin = key.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(key_fin, "AES");
		// Instantiate the cipher
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			resultbyte = cipher.doFinal(strToDecryptByte);
		} catch (Exception e) {
		}

		String result = new String(resultbyte);
		int separator = result.indexOf('|');
		result = result.substring(separator + 1,
				separator + Integer.valueOf(result.substring(0, separator)) + 1);
		
		

		return result;
	}

}
