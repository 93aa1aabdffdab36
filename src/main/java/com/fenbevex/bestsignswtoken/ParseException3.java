package com.fenbevex.bestsignswtoken;

public class ParseException3 extends RuntimeException {
}
