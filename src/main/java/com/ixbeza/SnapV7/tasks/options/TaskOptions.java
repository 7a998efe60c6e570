/*
 * Final class with no members, so it holds no state or behavior.
 */
package com.ixbeza.SnapV7.tasks.options;

public final class TaskOptions {

}
