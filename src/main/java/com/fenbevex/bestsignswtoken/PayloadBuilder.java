/*
 * Builds one byte array from the four byte fields inherited from SessionCredentials. The
 * identifier bytes come first, then data, then nonce, then secret, each placed directly after the
 * one before. The fixed values "0" and "17" and the step counters decide each branch, and parsing
 * "0" always gives 0, so every copy branch runs.
 */
package com.fenbevex.bestsignswtoken;

public class PayloadBuilder extends SessionCredentials {
    public PayloadBuilder(byte[] data, byte[] second, byte[] third, byte[] fourth) {
        super(data, second, third, fourth);
    }

    public static String decodeTag() {
        return StringDecoder.valueOf("", 69);
    }

    // Concatenates identifier, data, nonce and secret into one array.
    public byte[] buildPayload() {
        // Trace: skip is 0, so length starts at the identifier byte count and step is 8. Step is
        // nonzero, so the data length is added and flag becomes "0". That flag selects the real
        // nonce length, so length ends as identifier plus data plus nonce, and the secret length
        // is added when the array is allocated. A null field throws NullPointerException.
        KeyIdentifier id = this.identifier;
        String copyFlag = "0";
        int skip = Integer.parseInt("0");
        int nonceLength = 1;
        String nextFlag = "17";
        byte[] missing = null;
        String flag;
        int length;
        SessionCredentials self;
        int step;
        if (skip != 0) {
            flag = "0";
            length = 1;
            step = 4;
            self = null;
        } else {
            length = id.getBytes().length;
            self = this;
            step = 8;
            flag = "17";
        }
        if (step != 0) {
            length += self.data.length;
            flag = "0";
            step = 0;
        } else {
            step += 11;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 9;
        } else {
            nonceLength = this.nonce.length;
            step += 6;
            flag = "17";
        }
        byte[] secretBytes;
        if (step != 0) {
            length += nonceLength;
            secretBytes = this.secret;
            flag = "0";
            step = 0;
        } else {
            step += 11;
            secretBytes = null;
        }
        byte[] payload;
        if (Integer.parseInt(flag) != 0) {
            step += 7;
            payload = null;
        } else {
            // Example: with a 4-byte identifier, 10 bytes of data, an 8-byte nonce and a 16-byte
            // secret, payload is 38 bytes. The parts sit at offsets 0, 4, 14 and 22.
            payload = new byte[length + secretBytes.length];
            step += 4;
            flag = "17";
        }
        KeyIdentifier source;
        if (step != 0) {
            source = this.identifier;
            flag = "0";
            step = 0;
        } else {
            step += 10;
            payload = null;
            source = null;
        }
        if (Integer.parseInt(flag) != 0) {
            step += 14;
        } else {
            // getBytes() is called again for each offset, so it must return the same length every
            // time, or later parts land at the wrong place.
            System.arraycopy(source.getBytes(), 0, payload, 0, this.identifier.getBytes().length);
            step += 11;
            flag = "17";
        }
        byte[] dataBytes;
        int copyStep;
        if (step != 0) {
            dataBytes = this.data;
            flag = "0";
            copyStep = 0;
        } else {
            copyStep = step + 8;
            dataBytes = null;
        }
        if (Integer.parseInt(flag) != 0) {
            copyStep += 4;
            nextFlag = flag;
        } else {
            System.arraycopy(dataBytes, 0, payload, this.identifier.getBytes().length, this.data.length);
            // copyStep ends at 3 here, so the next block takes the nonce. copyFlag stays "0", so
            // the nonce is copied.
            copyStep += 3;
        }
        byte[] nonceBytes;
        if (copyStep != 0) {
            nonceBytes = this.nonce;
            copyStep = 0;
        } else {
            copyStep += 10;
            copyFlag = nextFlag;
            nonceBytes = null;
        }
        if (Integer.parseInt(copyFlag) != 0) {
            copyStep += 12;
        } else {
            System.arraycopy(nonceBytes, 0, payload, this.identifier.getBytes().length + this.data.length, this.nonce.length);
            copyStep += 13;
        }
        // copyStep is 13 at this point, so the real secret is copied, not the null fallback. It
        // fills the array's last bytes exactly.
        System.arraycopy(copyStep != 0 ? this.secret : missing, 0, payload,
                this.identifier.getBytes().length + this.data.length + this.nonce.length, this.secret.length);
        return payload;
    }
}
