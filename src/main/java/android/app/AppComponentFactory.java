/*
 * Declares five native factory methods that return an Activity, Application, BroadcastReceiver,
 * ContentProvider or Service from a class loader, a class name and, for three of them, an Intent,
 * with bodies in native code rather than Java. Class setup loads the native library through
 * VMPPBridge and then throws, so any later use of the class in the same loader fails with
 * NoClassDefFoundError.
 */
package android.app;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;

import noxid.fox.sckit.VMPPBridge;

public class AppComponentFactory {
    
    static {
        // The library is loaded before the throw, so it is already in the process when
        // initialization fails.
        VMPPBridge.loadLibrary();
        // После загрузки библиотеки инициализация класса всегда завершается ошибкой
        if (true) {
            // The if (true) wrapper is needed because Java rejects a static initializer that can
            // never complete normally.
            throw new NoClassDefFoundError();
        }
    }
  
    /**
     * Each method declares the checked exceptions of reflective instantiation, so native code may
     * pass any of them on to the caller.
     */
    public native Activity
    instantiateActivity( ClassLoader loader,
                         String className,
                         Intent intent )
                         throws ClassNotFoundException, IllegalAccessException, InstantiationException;
  
    public native Application
    instantiateApplication( ClassLoader loader,
                            String className )
                            throws ClassNotFoundException, IllegalAccessException, InstantiationException;
  
    public native BroadcastReceiver
    instantiateReceiver( ClassLoader loader,
                         String className,
                         Intent intent )
                         throws ClassNotFoundException, IllegalAccessException, InstantiationException;
  
    public native ContentProvider
    instantiateProvider( ClassLoader loader,
                         String className )
                         throws ClassNotFoundException, IllegalAccessException, InstantiationException;
  
    public native Service
    instantiateService( ClassLoader loader,
                        String className,
                        Intent intent )
                        throws ClassNotFoundException, IllegalAccessException, InstantiationException;

}
