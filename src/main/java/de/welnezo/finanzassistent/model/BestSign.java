package de.welnezo.finanzassistent.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * A registered app-signing device of an account.
 */
public class BestSign {

    private Long id;
    /** The device's name, as the bank's device list (authorizationdevices) calls it. */
    @JsonProperty("bezeichnung")
    private String name;
    private String status;
    private Long kontoId;
    private String identifier;
    private Date lastUsedDate;

    public BestSign() {
    }

    public BestSign(Long id, String name, String status, Long kontoId, String identifier, Date lastUsedDate) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.kontoId = kontoId;
        this.identifier = identifier;
        this.lastUsedDate = lastUsedDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getKontoId() {
        return kontoId;
    }

    public void setKontoId(Long kontoId) {
        this.kontoId = kontoId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public Date getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(Date lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }
}
