package com.fenbevex.bestsignswtoken;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Base of the tasks that read the token's key files from app-private storage. */
public abstract class BaseCryptoTask {
    protected final Context context;

    public BaseCryptoTask(Context context) {
        this.context = context;
    }

    public byte[] loadKeyBytes(String fileName) throws IOException {
        InputStream in = context.openFileInput(fileName);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
