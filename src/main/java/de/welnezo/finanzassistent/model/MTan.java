package de.welnezo.finanzassistent.model;

import java.util.Date;

/**
 * A registered mobile TAN number of an account.
 */
public class MTan {

    private Long id;
    private String name;
    private String status;
    private Long kontoId;
    private String identifier;
    private String nummer;
    private Date lastUsedDate;

    public MTan() {
    }

    public MTan(Long id, String name, String status, Long kontoId, String identifier, String nummer, Date lastUsedDate) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.kontoId = kontoId;
        this.identifier = identifier;
        this.nummer = nummer;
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

    public String getNummer() {
        return nummer;
    }

    public void setNummer(String nummer) {
        this.nummer = nummer;
    }

    public Date getLastUsedDate() {
        return lastUsedDate;
    }

    public void setLastUsedDate(Date lastUsedDate) {
        this.lastUsedDate = lastUsedDate;
    }
}
