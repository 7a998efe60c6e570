/* STAND-IN for the Play services listener (Firebase is not served); one of the app's task listeners. */
package com.ixbeza.SnapV7.fbr.tasks;

public interface OnFailureListener extends com.ixbeza.SnapV7.tasks.impl.OnFailureListener {
}
