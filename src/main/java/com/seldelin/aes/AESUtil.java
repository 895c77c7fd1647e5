/*
 * Native calls for a password string, encryption and decryption, served by the AES library loaded
 * at class initialization.
 */
package com.seldelin.aes;

public class AESUtil {
	public static synchronized native String GetPass();

	public static synchronized native int Encrypt(byte[] out, byte[] in, int length);

	public static synchronized native int Decrypt(byte[] in, byte[] out, int length);

	static {
		System.loadLibrary("AES");
	}
}
