/*
 * Produces keyed hex MD5 digests for signing or naming.
 */
package com.taldetor.android.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 signatures keyed by the signer's key: md5(text) is the hex MD5 of key + text.
 */
public class Md5Signer {
	private final String key;

	public Md5Signer(String key) {
		this.key = key;
	}

	public String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((this.key + text).getBytes());
			// %032x puts back leading zeros that BigInteger drops, so a digest starting with byte
			// 0x0f still gives 32 characters, beginning "0f".
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
