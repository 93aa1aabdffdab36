package com.fenbevex.bestsignswtoken;

public class TokenErrorWj extends RuntimeException {
}
