package de.welnezo.finanzassistent.model;

/**
 * A third-party login kept while accounts are synchronised.
 */
public class ThirdPartyAccountSyncCache {

    private Long id;
    private String userId;
    private String customerId;
    private String blzNumber;
    private String savedPassword;

    public ThirdPartyAccountSyncCache() {
    }

    public ThirdPartyAccountSyncCache(Long id, String userId, String customerId, String blzNumber, String savedPassword) {
        this.id = id;
        this.userId = userId;
        this.customerId = customerId;
        this.blzNumber = blzNumber;
        this.savedPassword = savedPassword;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getBlzNumber() {
        return blzNumber;
    }

    public void setBlzNumber(String blzNumber) {
        this.blzNumber = blzNumber;
    }

    public String getSavedPassword() {
        return savedPassword;
    }

    public void setSavedPassword(String savedPassword) {
        this.savedPassword = savedPassword;
    }
}
