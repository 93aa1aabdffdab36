package com.fenbevex.bestsignswtoken;

import androidx.fragment.app.DialogFragment;

/** Base of the token library's dialogs. */
public class BaseDialog extends DialogFragment {
}
