package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A saving target; status 0 is active, 1 is closed.
 */
public class SavingTarget {

    private Long id;
    private Date closeDate;
    private Date createDate;
    private String image;
    private Double monthlyRate;
    private String name;
    private Integer predefinedImageId;
    private Integer status;
    private Double targetAmount;
    private Date targetDate;
    private String targetId;
    private Boolean shareProgressFeatureIntroduced;
    private Long startingBalanceSavingTargetId;

    public SavingTarget() {
    }

    public SavingTarget(Long id, Date closeDate, Date createDate, String image, Double monthlyRate, String name, Integer predefinedImageId, Integer status, Double targetAmount, Date targetDate, String targetId, Boolean shareProgressFeatureIntroduced, Long startingBalanceSavingTargetId) {
        this.id = id;
        this.closeDate = closeDate;
        this.createDate = createDate;
        this.image = image;
        this.monthlyRate = monthlyRate;
        this.name = name;
        this.predefinedImageId = predefinedImageId;
        this.status = status;
        this.targetAmount = targetAmount;
        this.targetDate = targetDate;
        this.targetId = targetId;
        this.shareProgressFeatureIntroduced = shareProgressFeatureIntroduced;
        this.startingBalanceSavingTargetId = startingBalanceSavingTargetId;
    }

    /** Copies the column values of another entity; the copy is not attached to a session. */
    public SavingTarget(SavingTarget other) {
        this.id = other.id;
        this.closeDate = other.closeDate;
        this.createDate = other.createDate;
        this.image = other.image;
        this.monthlyRate = other.monthlyRate;
        this.name = other.name;
        this.predefinedImageId = other.predefinedImageId;
        this.status = other.status;
        this.targetAmount = other.targetAmount;
        this.targetDate = other.targetDate;
        this.targetId = other.targetId;
        this.shareProgressFeatureIntroduced = other.shareProgressFeatureIntroduced;
        this.startingBalanceSavingTargetId = other.startingBalanceSavingTargetId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Date closeDate) {
        this.closeDate = closeDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getMonthlyRate() {
        return monthlyRate;
    }

    public void setMonthlyRate(Double monthlyRate) {
        this.monthlyRate = monthlyRate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPredefinedImageId() {
        return predefinedImageId;
    }

    public void setPredefinedImageId(Integer predefinedImageId) {
        this.predefinedImageId = predefinedImageId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(Double targetAmount) {
        this.targetAmount = targetAmount;
    }

    public Date getTargetDate() {
        return targetDate;
    }

    public void setTargetDate(Date targetDate) {
        this.targetDate = targetDate;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Boolean getShareProgressFeatureIntroduced() {
        return shareProgressFeatureIntroduced;
    }

    public void setShareProgressFeatureIntroduced(Boolean shareProgressFeatureIntroduced) {
        this.shareProgressFeatureIntroduced = shareProgressFeatureIntroduced;
    }

    public Long getStartingBalanceSavingTargetId() {
        return startingBalanceSavingTargetId;
    }

    public void setStartingBalanceSavingTargetId(Long startingBalanceSavingTargetId) {
        this.startingBalanceSavingTargetId = startingBalanceSavingTargetId;
    }

    public boolean isActive() {
        return status != null && status == 0;
    }
}
