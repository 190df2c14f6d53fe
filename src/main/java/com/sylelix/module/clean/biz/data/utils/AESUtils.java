package com.sylelix.module.clean.biz.data.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /**
     * A 128-bit AES key made from the seed's MD5 digest.
     */
    public static SecretKeySpec getSecretKeySpec(String seed) throws Exception {
        // MD5 gives 16 bytes, so the key is always AES-128. A null seed throws.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8)), "AES");
    }
}
