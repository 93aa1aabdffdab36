package com.fenbevex.bestsignswtoken;

public class ConfigException6 extends RuntimeException {
}
