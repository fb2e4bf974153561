/*
 * encode and decode use Base64 without line breaks; encrypt and decrypt use AES-CBC with PKCS5
 * padding under one fixed key. encrypt draws a fresh IV on each call and returns the IV followed
 * by the ciphertext, and decrypt expects that same layout.
 */
package com.bw.gamecomb.lite.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 轻量接口的报文编码（Base64）和加密（AES/CBC，密文前是随机的16字节IV）
 */
public final class CryptoUtil {
	private static final byte[] KEY = "bwGcSdkLite2014!".getBytes();
	private static final int IV_LENGTH = 16;

	public static byte[] encode(byte[] data, int offset, int length) {
		return Base64.encode(data, offset, length, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data, int offset, int length) {
		return Base64.decode(data, offset, length, Base64.NO_WRAP);
	}

	public static byte[] encrypt(byte[] data, int offset, int length) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data, offset, length);
		// copyOf extends the IV array with zeros to the full length, and the ciphertext then fills
		// it from index 16. For example, 20 input bytes pad to 32 ciphertext bytes, giving 48
		// bytes in all.
		byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
		System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
		return result;
	}

	public static byte[] decrypt(byte[] data, int offset, int length) throws GeneralSecurityException {
		// Input shorter than the IV is rejected before it is sliced.
		if (length < IV_LENGTH) {
			throw new GeneralSecurityException("no iv");
		}
		byte[] iv = Arrays.copyOfRange(data, offset, offset + IV_LENGTH);
		return cipher(Cipher.DECRYPT_MODE, iv).doFinal(data, offset + IV_LENGTH, length - IV_LENGTH);
	}

	private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
		// A new Cipher is built for each call, so concurrent calls share no cipher state.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
