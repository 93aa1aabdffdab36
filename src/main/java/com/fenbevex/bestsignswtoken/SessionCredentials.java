/*
 * Holds the data, nonce and secret arrays of a session, together with a KeyIdentifier built from
 * the first eight identifier bytes. Subclasses supply the concrete type, and every field can also
 * be written directly because the fields are public.
 */
package com.fenbevex.bestsignswtoken;

public abstract class SessionCredentials {
    public byte[] data;
    public byte[] nonce;
    public byte[] secret;
    public KeyIdentifier identifier;

    public SessionCredentials(byte[] bytes, byte[] data, byte[] nonce, byte[] secret) {
        // The identifier array must hold at least 8 bytes; only those are copied, so later changes
        // to the caller's array don't reach the identifier.
        setIdentifier(bytes);
        setData(data);
        setNonce(nonce);
        setSecret(secret);
    }


    public static String decodeTag() {
        return StringXor.equals(96, "");
    }

    public void setData(byte[] data) {
        try{
            // The array is kept by reference rather than copied, so changes the caller makes later
            // show up here.
            this.data = data;
        }catch (FingerprintStateException e){

        }
    }

    public void setNonce(byte[] nonce) {
        try{
            this.nonce = nonce;
        }catch (FingerprintStateException e){

        }
    }

    public void setIdentifier(byte[] bytes) {
        try{
            this.identifier = new KeyIdentifier(bytes);
        }catch (FingerprintStateException e){

        }
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getSecret() {
        return secret;
    }

    public byte[] getData() {
        return data;
    }

    public KeyIdentifier getIdentifier() {
        return identifier;
    }

    public void setSecret(byte[] secret) {
        try{
            this.secret = secret;
        }catch (FingerprintStateException e){

        }
    }
}
