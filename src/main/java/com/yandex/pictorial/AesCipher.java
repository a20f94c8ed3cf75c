package com.yandex.pictorial;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES Encryption Utility.
 *
 */
public class AesCipher {
    /**
     * The initial vector bytes.
     */
    public static final byte[] IV
            = new byte[]{0x30, 0x31, 0x30, 0x32, 0x30, 0x33, 0x30, 0x34, 0x30, 0x35, 0x30, 0x36, 0x30, 0x37, 0x30, 0x38};

    /**
     * Creates and initializes a cipher.
     *
     * @param encryptMode Whether cipher should be initialized for encryption or decryption.
     * @param password Password to use for deriving the key.
     * @return Created and initialized cipher.
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     */
    public static Cipher createCipher(int encryptMode, String password)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        final byte[] passwordMd5 = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
        final AlgorithmParameterSpec paramSpec = new IvParameterSpec(IV);

        final Key key = new SecretKeySpec(passwordMd5, "AES");
        final Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
        cipher.init(encryptMode, key, paramSpec);
        return cipher;
    }

    /**
     * Decrypts buffer contents.
     *
     * @param source Contents to be decrypted.
     * @param startIndex Start offset in {@code source} from which the data will be decoded from
     * @param length Ammount of data to be decoded
     * @param password Password as string.
     * @return Decoded buffer.
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] decrypt(byte[] source, int startIndex, int length,
                                 String password)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        final Cipher cipher = createCipher(Cipher.DECRYPT_MODE, password);
        return cipher.doFinal(source, startIndex, length);
    }

    /**
     * Encrypts buffer contents.
     *
     * @param source Contents to be encrypted.
     * @param startIndex Start offset in {@code source} from which the data will be encoded from
     * @param length Ammount of data to be encoded
     * @param password Password as string.
     * @return Encoded buffer.
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] encrypt(byte[] source, int startIndex, int length,
                                 String password)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        final Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, password);
        return cipher.doFinal(source, startIndex, length);
    }
}
