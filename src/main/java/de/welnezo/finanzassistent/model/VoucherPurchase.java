/*
 * Holds one stored voucher purchase: its codes, hint texts, amounts, purchase time, IBAN, product,
 * gift details and the id of a linked FAMessage. VoucherPurchaseDao fills it from cursor rows
 * through the full constructor or the setters, and its attachEntity hands it a DaoSession through
 * __setDaoSession. Once a session is set, delete, update and refresh forward to the entity's own
 * DAO, and getFAMessage loads the linked message on demand and caches it against the id it was
 * loaded for. Without a session those calls throw DaoException instead.
 */
package de.welnezo.finanzassistent.model;

import de.greenrobot.dao.custom.AbstractDao;
import de.greenrobot.dao.custom.DaoException;

import java.util.Date;

public class VoucherPurchase {

    private Long id;
    private String redeemUrl;
    private String vouchercode;
    private String serialnumber;
    private String hintPayment;
    private Date purchaseTime;
    private Double amount;
    private String iban;
    private String productId;
    private String productName;
    private String hintPurchase;
    private String hintRedeem;
    private String hintLegal;
    private Double debitAmount;
    private Boolean isGift;
    private String giftRecipient;
    private String giftSender;
    private String giftMessage;
    /**
     * Foreign key kept in the FAMESSAGE_ID column; the cached FAMessage below is only trusted
     * while it was resolved for this same value.
     */
    private Long FAMessageId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VoucherPurchaseDao myDao;

    /**
     * Cached related message, valid only while FAMessage__resolvedKey equals FAMessageId.
     */
    private FAMessage FAMessage;
    /**
     * Id the cached message was loaded for; null means nothing has been resolved yet.
     */
    private Long FAMessage__resolvedKey;


    /**
     * Leaves every field null, including the session, so the active-entity methods throw until the
     * entity is attached.
     */
    public VoucherPurchase() {
    }

    public VoucherPurchase(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order, matching how VoucherPurchaseDao.readEntity builds
     * entities; the session and the message cache stay unset.
     */
    public VoucherPurchase(Long id, String redeemUrl, String vouchercode, String serialnumber, String hintPayment, Date purchaseTime, Double amount, String iban, String productId, String productName, String hintPurchase, String hintRedeem, String hintLegal, Double debitAmount, Boolean isGift, String giftRecipient, String giftSender, String giftMessage, Long FAMessageId) {
        this.id = id;
        this.redeemUrl = redeemUrl;
        this.vouchercode = vouchercode;
        this.serialnumber = serialnumber;
        this.hintPayment = hintPayment;
        this.purchaseTime = purchaseTime;
        this.amount = amount;
        this.iban = iban;
        this.productId = productId;
        this.productName = productName;
        this.hintPurchase = hintPurchase;
        this.hintRedeem = hintRedeem;
        this.hintLegal = hintLegal;
        this.debitAmount = debitAmount;
        this.isGift = isGift;
        this.giftRecipient = giftRecipient;
        this.giftSender = giftSender;
        this.giftMessage = giftMessage;
        this.FAMessageId = FAMessageId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps the session for resolving relations; myDao is set to null when the session is
        // null, which makes delete, update and refresh throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVoucherPurchaseDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRedeemUrl() {
        return redeemUrl;
    }

    public void setRedeemUrl(String redeemUrl) {
        this.redeemUrl = redeemUrl;
    }

    public String getVouchercode() {
        return vouchercode;
    }

    public void setVouchercode(String vouchercode) {
        this.vouchercode = vouchercode;
    }

    public String getSerialnumber() {
        return serialnumber;
    }

    public void setSerialnumber(String serialnumber) {
        this.serialnumber = serialnumber;
    }

    public String getHintPayment() {
        return hintPayment;
    }

    public void setHintPayment(String hintPayment) {
        this.hintPayment = hintPayment;
    }

    public Date getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(Date purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getHintPurchase() {
        return hintPurchase;
    }

    public void setHintPurchase(String hintPurchase) {
        this.hintPurchase = hintPurchase;
    }

    public String getHintRedeem() {
        return hintRedeem;
    }

    public void setHintRedeem(String hintRedeem) {
        this.hintRedeem = hintRedeem;
    }

    public String getHintLegal() {
        return hintLegal;
    }

    public void setHintLegal(String hintLegal) {
        this.hintLegal = hintLegal;
    }

    public Double getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(Double debitAmount) {
        this.debitAmount = debitAmount;
    }

    public Boolean getIsGift() {
        return isGift;
    }

    public void setIsGift(Boolean isGift) {
        this.isGift = isGift;
    }

    public String getGiftRecipient() {
        return giftRecipient;
    }

    public void setGiftRecipient(String giftRecipient) {
        this.giftRecipient = giftRecipient;
    }

    public String getGiftSender() {
        return giftSender;
    }

    public void setGiftSender(String giftSender) {
        this.giftSender = giftSender;
    }

    public String getGiftMessage() {
        return giftMessage;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public Long getFAMessageId() {
        return FAMessageId;
    }

    public void setFAMessageId(Long FAMessageId) {
        this.FAMessageId = FAMessageId;
    }

    /** To-one relationship, resolved on first access. */
    public FAMessage getFAMessage() {
        // The current foreign key is read once so the comparison, the load and the cache all use
        // the same value.
        Long __key = this.FAMessageId;
        // Reloads when nothing was resolved yet or the id changed since, e.g. after loading
        // message 5, setFAMessageId(7) makes 5 differ from 7 and forces a new load. While the id
        // is null the resolved key is null too, so every call goes back to the DAO.
        if (FAMessage__resolvedKey == null || !FAMessage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            de.welnezo.finanzassistent.model.FAMessageDao targetDao = daoSession.getFAMessageDao();
            // The load runs outside the lock; only the paired assignment below is synchronized, so
            // the cached object and its key are updated together.
            FAMessage FAMessageNew = targetDao.load(__key);
            synchronized (this) {
                FAMessage = FAMessageNew;
            	FAMessage__resolvedKey = __key;
            }
        }
        return FAMessage;
    }

    public void setFAMessage(FAMessage FAMessage) {
        synchronized (this) {
            this.FAMessage = FAMessage;
            // Keeps the id consistent with the object and marks it resolved so the next
            // getFAMessage need not query; passing null clears the id as well.
            FAMessageId = FAMessage == null ? null : FAMessage.getId();
            FAMessage__resolvedKey = FAMessageId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A detached entity (no session, or a session set to null) has no DAO to act on, so the
        // call fails instead of being silently ignored.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same detachment guard as delete; update writes this entity's current field values
        // through the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same detachment guard; refresh lets the DAO reload this entity's fields from the
        // database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
