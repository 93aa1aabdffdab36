package com.fenbevex.bestsignswtoken;

import java.math.BigInteger;
import java.security.MessageDigest;

public class KeyIdentifier {
    private final byte[] raw = new byte[8];
    private String cachedHash;
    private BigInteger cachedValue;

    public KeyIdentifier(byte[] bytes) {
        System.arraycopy(bytes, 0, raw, 0, 8);
    }


    public static String decodeAlphabet() {
        return StringDecoder.valueOf("", -53);
    }

    public String getHashString() {
        if (cachedHash == null) {
            try {
                // Initialize a MessageDigest and hash the raw bytes
                MessageDigest digest;
                if(Integer.parseInt("") != 0){
                    digest = null;
                } else {
                    digest = MessageDigest.getInstance(StringDecoder.valueOf("", 3));
                }

                byte[] hashedData;
                if(Integer.parseInt("") != 0){
                    hashedData = null;
                } else {
                    hashedData = digest.digest(raw);
                }

                // Buffer of 80 bits to be encoded as 5-bit characters
                byte[] bitBuffer;
                if(Integer.parseInt("") != 0){
                    bitBuffer = null;
                } else {
                    bitBuffer = new byte[10];
                }

                // Select parts of the raw data and the digest to fill the bit buffer
                if(Integer.parseInt("") != 0){

                } else {
                    bitBuffer[0] = raw[0];
                    bitBuffer[1] = raw[1];
                    bitBuffer[2] = raw[2];
                    bitBuffer[3] = raw[3];
                    bitBuffer[4] = raw[4];
                    bitBuffer[5] = raw[5];
                    bitBuffer[6] = raw[6];
                    bitBuffer[7] = raw[7];
                    bitBuffer[8] = hashedData[0];
                    bitBuffer[9] = hashedData[1];
                }

                // Initialize a StringBuffer to store the result
                StringBuffer resultBuffer;
                if(Integer.parseInt("") != 0){
                    resultBuffer = null;
                } else {
                    resultBuffer = new StringBuffer();
                }

                // Variables for storing 5-bit groups and keeping track of bit position
                int fiveBitGroup = 0, bitCount = 0, byteIndex = 0;

                // Loop over 17 positions, converting 5-bit groups into characters
                for (int i = 0; i < 17; i++) {
                    // If there are less than 5 bits in the fiveBitGroup, shift in the next byte
                    if (bitCount < 5) {
                        int tempByteValue = 0;
                        if(Integer.parseInt("") != 0){

                        } else {
                            tempByteValue = bitBuffer[byteIndex] & 0xFF;
                        }

                        // Mix in the byte index, then shift to align with the target bit positions
                        if(Integer.parseInt("") != 0){

                        } else {
                            tempByteValue = (tempByteValue ^ byteIndex) << bitCount;
                        }

                        // Add the shifted bits to the fiveBitGroup
                        if(Integer.parseInt("") != 0){

                        } else {
                            fiveBitGroup |= tempByteValue;
                        }

                        byteIndex++;
                        bitCount += 8;
                    }

                    // Look up the corresponding character and append to the result buffer
                    if(Integer.parseInt("") != 0){

                    } else {
                        resultBuffer.append(StringDecoder.valueOf("", 193).charAt(fiveBitGroup & 0x1F));
                    }

                    // Shift the fiveBitGroup for the next set of bits
                    if(Integer.parseInt("") != 0){

                    } else {
                        fiveBitGroup >>= 5;
                    }

                    bitCount -= 5;

                    // Append a separator at positions 4 and 10, skipping the next position
                    if (4 == i || 10 == i) {
                        resultBuffer.append("");
                        i++;
                    }
                }
                cachedHash = resultBuffer.toString();
            } catch (Exception e) {
                return "";
            }
        }
        return cachedHash;
    }

    public BigInteger toBigInteger() {
        if (cachedValue == null) {
            byte[] temp = new byte[9];
            temp[0] = 0;
            temp[1] = raw[7];
            temp[2] = raw[6];
            temp[3] = raw[5];
            temp[4] = raw[4];
            temp[5] = raw[3];
            temp[6] = raw[2];
            temp[7] = raw[1];
            temp[8] = raw[0];
            cachedValue = new BigInteger(temp);
        }
        return cachedValue;
    }

    public byte[] getBytes() {
        return raw;
    }
}
