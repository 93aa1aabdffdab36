package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A login at another bank; its stored PIN is the ThirdPartyData row thirdPartyDataId.
 */
public class ThirdPartyAccount {

    private Long id;
    private String userId;
    private String customerId;
    private String bankName;
    private String blzNumber;
    private String bicNumber;
    private Date createdAt;
    private String userIdHint;
    private String customerIdHint;
    private Long thirdPartyDataId;
    private String objectId;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ThirdPartyAccountDao myDao;

    public ThirdPartyAccount() {
    }

    public ThirdPartyAccount(Long id, String userId, String customerId, String bankName, String blzNumber, String bicNumber, Date createdAt, String userIdHint, String customerIdHint, Long thirdPartyDataId, String objectId) {
        this.id = id;
        this.userId = userId;
        this.customerId = customerId;
        this.bankName = bankName;
        this.blzNumber = blzNumber;
        this.bicNumber = bicNumber;
        this.createdAt = createdAt;
        this.userIdHint = userIdHint;
        this.customerIdHint = customerIdHint;
        this.thirdPartyDataId = thirdPartyDataId;
        this.objectId = objectId;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getThirdPartyAccountDao() : null;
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

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBlzNumber() {
        return blzNumber;
    }

    public void setBlzNumber(String blzNumber) {
        this.blzNumber = blzNumber;
    }

    public String getBicNumber() {
        return bicNumber;
    }

    public void setBicNumber(String bicNumber) {
        this.bicNumber = bicNumber;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getUserIdHint() {
        return userIdHint;
    }

    public void setUserIdHint(String userIdHint) {
        this.userIdHint = userIdHint;
    }

    public String getCustomerIdHint() {
        return customerIdHint;
    }

    public void setCustomerIdHint(String customerIdHint) {
        this.customerIdHint = customerIdHint;
    }

    public Long getThirdPartyDataId() {
        return thirdPartyDataId;
    }

    public void setThirdPartyDataId(Long thirdPartyDataId) {
        this.thirdPartyDataId = thirdPartyDataId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    private transient ThirdPartyData thirdPartyData;
    private transient Long thirdPartyData__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public ThirdPartyData getThirdPartyData() {
        Long localKey = thirdPartyDataId;
        if (localKey != null && daoSession != null && !localKey.equals(thirdPartyData__resolvedKey)) {
            ThirdPartyData loaded = daoSession.getThirdPartyDataDao().load(localKey);
            synchronized (this) {
                thirdPartyData = loaded;
                thirdPartyData__resolvedKey = localKey;
            }
        }
        return thirdPartyData;
    }

    public void setThirdPartyData(ThirdPartyData thirdPartyData) {
        synchronized (this) {
            this.thirdPartyData = thirdPartyData;
            thirdPartyDataId = thirdPartyData == null ? null : thirdPartyData.getId();
            thirdPartyData__resolvedKey = thirdPartyDataId;
        }
    }
}
