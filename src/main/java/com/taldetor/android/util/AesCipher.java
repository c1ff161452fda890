/*
 * Encrypts text to Base64 and decrypts Base64 back to raw bytes with one fixed key and IV per
 * instance.
 */
package com.taldetor.android.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES/CBC with PKCS5 padding for a 16-character key and IV (see AesCrypto.normalizeKey); the
 * cipher text travels as Base64.
 */
public class AesCipher {
	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public AesCipher(String key, String iv) {
		// getBytes uses the platform charset, so 16 ASCII characters give the 16 bytes that
		// AES-128 and the CBC IV need; other characters can change the length.
		this.key = new SecretKeySpec(key.getBytes(), "AES");
		this.iv = new IvParameterSpec(iv.getBytes());
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// A new Cipher on every call means the methods share no cipher state, and decrypt reverses
		// encrypt only with the same key and iv.
		cipher.init(Cipher.ENCRYPT_MODE, this.key, this.iv);
		return new String(new Base64().encode(cipher.doFinal(text.getBytes("UTF-8"))));
	}

	public byte[] decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, this.key, this.iv);
		// The plain bytes come back undecoded, and the caller picks the charset.
		return cipher.doFinal(Base64.decodeBase64(text.getBytes()));
	}
}
