package com.fenbevex.bestsignswtoken;

public class SecureStoreException extends RuntimeException {

}
