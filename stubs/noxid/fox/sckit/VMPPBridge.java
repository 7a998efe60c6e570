/*
 * STAND-IN for the native protector bridge (libnative-lib / "VMPP"), which no registry serves.
 * It loads nothing and holds no hidden string: decryptString(id) gives the opaque token "vmpp"+id.
 * i_L_V (an activity's onCreate handed to native code) does nothing: each activity has its onCreate
 * written in Java instead. The other native entries have no Java body and throw.
 */
package noxid.fox.sckit;

import android.app.Activity;
import android.os.Bundle;

public final class VMPPBridge {
    private VMPPBridge() {}

    public static void loadLibrary() {}

    public static String decryptString(int id) { return "vmpp" + id; }

    public static void i_L_V(int id, Activity activity, Bundle state) {}

    public static Object s__L(int id) { throw new UnsupportedOperationException("native bridge " + id); }

    public static Object i_L_L(int id, Object self, Object arg) { throw new UnsupportedOperationException("native bridge " + id); }

    public static Object i_LL_L(int id, Object self, Object a, Object b) { throw new UnsupportedOperationException("native bridge " + id); }
}
