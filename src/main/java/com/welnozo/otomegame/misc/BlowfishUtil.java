/*
 * Encrypts a string with Blowfish in CBC mode with PKCS5 padding. The key is the UTF-8 bytes of
 * the key string, and each call uses a fresh random 8-byte IV. The result is the hex of the IV
 * followed by the ciphertext, so a reader must take the first 8 bytes as the IV.
 */
package com.welnozo.otomegame.misc;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish 暗号化です。
 */
public final class BlowfishUtil {

	private static final String TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 8;

	private BlowfishUtil() {
	}

	/**
	 * 文字列を暗号化します。
	 * 
	 * @param key 鍵文字列（4-56 バイト）
	 * @param s 暗号化する文字列
	 * @return 先頭 8 バイトの IV に暗号文を続けた HEX 文字列
	 */
	public static String encrypt(String key, String s) throws InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException,
			UnsupportedEncodingException {
		byte[] iv = new byte[IV_LENGTH];
		// A new IV on each call makes the same text encrypt differently each time.
		new SecureRandom().nextBytes(iv);

		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key's length limit counts UTF-8 bytes, not characters. A key outside it throws
		// InvalidKeyException.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "Blowfish"),
				new IvParameterSpec(iv));
		// Padding rounds the text up to the next multiple of 8 bytes. A 5-byte text gives 8 bytes
		// of ciphertext, so 16 bytes with the IV, or 32 hex characters; an 8-byte text gives 16
		// bytes of ciphertext.
		byte[] encrypted = cipher.doFinal(s.getBytes("UTF-8"));

		byte[] out = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return MiscUtil.toHexString(out);
	}
}
