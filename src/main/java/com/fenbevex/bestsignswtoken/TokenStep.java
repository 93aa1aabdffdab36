package com.fenbevex.bestsignswtoken;

/** The steps of a transaction confirmation, in the order they run. */
public enum TokenStep {
    KEY_DERIVATION, PREPARATION, VERIFICATION, SIGNING, COMPLETION
}
