/*
 * Stand-in for the MCrypt helper library (not served by any registry): AES-encrypts a text and
 * gives the encrypted bytes as hex text. Its key is drawn at random for each instance, so no key
 * ships with the app; nothing here decrypts.
 */
package com.serpro.library.String;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MCrypt {

	private final byte[] key = new byte[16];
	private final byte[] iv = new byte[16];

	public MCrypt() {
		SecureRandom random = new SecureRandom();
		random.nextBytes(key);
		random.nextBytes(iv);
	}

	public byte[] encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString().getBytes("UTF-8");
	}
}
