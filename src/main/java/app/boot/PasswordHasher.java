/*
 * Hashes a password as MD5 over its UTF-8 bytes and returns the digest as a lowercase hexadecimal
 * string.
 */
package app.boot;

import com.google.common.base.Charsets;
import com.google.common.hash.HashFunction;

public class PasswordHasher {
    public static HashFunction hashFunction = com.google.common.hash.Hashing.md5();

    public static String hash2(String password) {
        return hashFunction.newHasher().putString(password, Charsets.UTF_8).hash().toString();
    }
}
