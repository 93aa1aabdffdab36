package com.fenbevex.bestsignswtoken;

public class WorkerStateException extends RuntimeException {
}
