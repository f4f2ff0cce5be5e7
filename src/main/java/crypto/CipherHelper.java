package crypto;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.ErrorLogger;

/**
 * The app's text cipher for the values it exchanges with its server and keeps in files:
 * AES-128/CBC/PKCS5Padding with the key made from the first 16 bytes of SHA-256 of the key text,
 * a random IV, and the result written as Base64 (standard alphabet, no line breaks) of IV
 * followed by the ciphertext.
 */
public final class CipherHelper {
    public Cipher cipher;
    public MessageDigest digest;
    public SecureRandom random;

    public final void init() {
        try {
            if (this.cipher == null) {
                this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            }
            if (this.digest == null) {
                this.digest = MessageDigest.getInstance("SHA-256");
            }
            if (this.random == null) {
                this.random = new SecureRandom();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_Encrip:Iniciar", Log.getStackTraceString(e));
        }
    }

    private SecretKeySpec makeKey(String key) {
        byte[] hash = this.digest.digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /** text encrypted with key; null when either is null or encryption fails. */
    public final String encrypt(String key, String text) {
        try {
            if (key == null || text == null) {
                return null;
            }
            init();
            byte[] iv = new byte[16];
            this.random.nextBytes(iv);
            this.cipher.init(Cipher.ENCRYPT_MODE, makeKey(key), new IvParameterSpec(iv));
            byte[] body = this.cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_Encrip:Encriptar", Log.getStackTraceString(e));
            return null;
        }
    }

    /** data decrypted with key; null when it is not a text encrypted with that key. */
    public final String decrypt(String key, String data) {
        try {
            if (key == null || data == null) {
                return null;
            }
            init();
            byte[] in = Base64.getDecoder().decode(data.trim());
            if (in.length < 32 || in.length % 16 != 0) {
                return null;
            }
            this.cipher.init(Cipher.DECRYPT_MODE, makeKey(key), new IvParameterSpec(in, 0, 16));
            return new String(this.cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_Encrip:Desencriptar", Log.getStackTraceString(e));
            return null;
        }
    }
}
