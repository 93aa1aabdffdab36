package de.welnezo.finanzassistent.model;

/**
 * The encrypted PIN of a third-party login.
 */
public class ThirdPartyData {

    private Long id;
    private String encryptedPin;

    public ThirdPartyData() {
    }

    public ThirdPartyData(Long id, String encryptedPin) {
        this.id = id;
        this.encryptedPin = encryptedPin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEncryptedPin() {
        return encryptedPin;
    }

    public void setEncryptedPin(String encryptedPin) {
        this.encryptedPin = encryptedPin;
    }
}
