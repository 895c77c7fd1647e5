/*
 * The native library AES behind com.seldelin.aes.AESUtil: the database password, and AES-128-ECB
 * with no padding over the whole 16-byte blocks of a buffer, through OpenSSL's libcrypto.
 */
#include <jni.h>
#include <openssl/evp.h>

static const char PASSWORD[] = "menk-guush-toli";
static const unsigned char KEY[16] = "seldelin-aes-key";

JNIEXPORT jstring JNICALL Java_com_seldelin_aes_AESUtil_GetPass(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, PASSWORD);
}

/* Returns the number of bytes written to `to`, or -1 if OpenSSL fails. */
static jint crypt(JNIEnv *env, jbyteArray from, jbyteArray to, jint length, int encrypt)
{
	int written = 0;
	jint whole = length / 16 * 16;
	jbyte *in = (*env)->GetByteArrayElements(env, from, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, to, NULL);
	EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
	int ok = EVP_CipherInit_ex(ctx, EVP_aes_128_ecb(), NULL, KEY, NULL, encrypt)
		&& EVP_CIPHER_CTX_set_padding(ctx, 0)
		&& EVP_CipherUpdate(ctx, (unsigned char *) out, &written, (unsigned char *) in, whole);
	EVP_CIPHER_CTX_free(ctx);
	(*env)->ReleaseByteArrayElements(env, from, in, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, to, out, 0);
	return ok ? written : -1;
}

JNIEXPORT jint JNICALL Java_com_seldelin_aes_AESUtil_Encrypt(JNIEnv *env, jclass cls,
		jbyteArray out, jbyteArray in, jint length)
{
	return crypt(env, in, out, length, 1);
}

JNIEXPORT jint JNICALL Java_com_seldelin_aes_AESUtil_Decrypt(JNIEnv *env, jclass cls,
		jbyteArray in, jbyteArray out, jint length)
{
	return crypt(env, in, out, length, 0);
}
