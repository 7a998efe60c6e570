/*
 * Holds one URL string, computed once at class initialization by VmppStringDecryptor.decryptUrl().
 */
package com.ixbeza.SnapV7;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;

public class mURL {

    public static String mUrl = VmppStringDecryptor.decryptUrl();

}
