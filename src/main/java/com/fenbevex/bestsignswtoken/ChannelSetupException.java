package com.fenbevex.bestsignswtoken;

public class ChannelSetupException extends RuntimeException {
}
