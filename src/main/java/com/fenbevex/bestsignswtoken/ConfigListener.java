/*
 * Single-method callback that hands a PayloadBuilder to its implementer.
 */
package com.fenbevex.bestsignswtoken;

/**
 * 配置参数
  */
public interface ConfigListener {
    void onConfigLoaded(PayloadBuilder config);
}
