package com.fenbevex.bestsignswtoken;

public class TokenErrorTn extends RuntimeException {
}
