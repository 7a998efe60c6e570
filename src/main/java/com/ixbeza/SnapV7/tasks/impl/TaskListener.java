package com.ixbeza.SnapV7.tasks.impl;

/** Listens to all three outcomes of a task. */
interface TaskListener extends OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
}
