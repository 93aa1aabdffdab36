package com.fenbevex.bestsignswtoken;

/** Thrown when a message carries a protocol version other than the stored one. */
public class VersionCheckException extends FenbevexException {
}
