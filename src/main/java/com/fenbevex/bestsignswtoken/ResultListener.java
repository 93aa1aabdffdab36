/*
 * A callback that receives a TokenStep result and a boolean named unlinkRequired.
 */
package com.fenbevex.bestsignswtoken;

public interface ResultListener {
    void onResult(TokenStep result, boolean unlinkRequired);
}
