package com.fenbevex.bestsignswtoken;

/**
 * The token backend's servers. Their addresses are a setting: the system property
 * {@code bestsign.hosts}, a comma-separated list of base URLs, one for each server in turn.
 */
public enum ServerConfig {
    PRIMARY, SECONDARY;

    public static final String HOSTS_PROPERTY = "bestsign.hosts";

    public String getHost() {
        return host(ordinal());
    }

    /** The i-th address of the setting, counted round. */
    static String host(int i) {
        String[] hosts = System.getProperty(HOSTS_PROPERTY, "").split(",");
        return hosts[i % hosts.length].trim();
    }

    public String getDescription() {
        return name() + " " + getHost();
    }
}
