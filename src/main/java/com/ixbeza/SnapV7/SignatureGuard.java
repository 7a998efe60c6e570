/*
 * Checks the app's own signing certificate. It takes the SHA-256 digest of the first signature,
 * encodes it as unwrapped Base64 and compares the result with a pinned value. Any exception makes
 * the check return false.
 */
package com.ixbeza.SnapV7;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

public final class SignatureGuard {
    private static final String PINNED_SHA256 = "7Vhy3ynxnza8BP8Oij4YbneJJUUdwjqF5oPkLVHfISY=";
    public static boolean isValid(Context c) {
        try {
            android.content.pm.PackageInfo p = c.getPackageManager().getPackageInfo(c.getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES);
            byte[] cert = p.signatures[0].toByteArray();
            String digest = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(cert), Base64.NO_WRAP);
            return PINNED_SHA256.equals(digest);
        } catch (Exception e) { return false; }
    }
}
