/*
 * STAND-IN for the native protector bridge (libnative-lib / "VMPP"), which no registry serves.
 * It loads nothing and holds no hidden string: decryptString(id) gives the opaque token "vmpp"+id.
 * Its other entries have no Java body and throw. The activities' onCreate bodies, which the app hands
 * to it (i_L_V), are written in Java instead.
 */
package noxid.fox.sckit;

public final class VMPPBridge {
    private VMPPBridge() {}

    public static void loadLibrary() {}

    public static String decryptString(int id) { return "vmpp" + id; }

    public static Object s__L(int id) { throw new UnsupportedOperationException("native bridge " + id); }

    public static Object i_L_L(int id, Object self, Object arg) { throw new UnsupportedOperationException("native bridge " + id); }

    public static Object i_LL_L(int id, Object self, Object a, Object b) { throw new UnsupportedOperationException("native bridge " + id); }
}
