package com.fenbevex.bestsignswtoken;

public interface ToggleListener {
    void onEnabledChanged(boolean enabled);
    void onVisibilityChanged(boolean visble);
}
