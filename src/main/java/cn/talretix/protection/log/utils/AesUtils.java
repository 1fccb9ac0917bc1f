/*
 * Encrypts text with AES/ECB/PKCS5Padding under a fixed built-in key and returns the ciphertext as
 * Base64; any cipher failure surfaces as IllegalStateException, never as null.
 */
package cn.talretix.protection.log.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（密码），服务端用同一密钥解密
 */
public class AesUtils {

    private static final String KEY = "FireInspection16";

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Padding rounds the UTF-8 bytes up to whole 16-byte blocks, and Base64 turns the
            // binary result into text.
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
