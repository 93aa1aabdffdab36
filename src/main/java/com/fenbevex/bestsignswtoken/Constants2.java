package com.fenbevex.bestsignswtoken;

public final class Constants2 {
}
