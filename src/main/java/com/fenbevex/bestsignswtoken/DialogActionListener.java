package com.fenbevex.bestsignswtoken;

/**
 * Declares two no-argument callbacks, onConfirm and onCancel, for implementers.
 */
public interface DialogActionListener {
    void onConfirm();
    void onCancel();
}
