/*
 * A Jackson-bound holder for BestSign devices, mTAN devices and a preferred method string. Its
 * getters and setters work directly on the raw fields. getMtans converts the MTanInfo entries into
 * MTan objects.
 */
package de.welnezo.finanzassistent.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import unnamed.MTanInfo;

public class AuthorizationDevices {

    @JsonProperty("bestSignDevices")
    private List<BestSign> bestSignDevices;
    @JsonProperty("mtanDevices")
    private List<MTanInfo> mtanDevices;
    @JsonProperty("preferredMethod")
    private String preferredMethod;

    public List<BestSign> getBestSignDevices() {
        return bestSignDevices;
    }

    public List<MTanInfo> getMtanDevices() {
        return mtanDevices;
    }

    /**
     * Builds a new list on every call, with one MTan per MTanInfo in the same order. The first and
     * last constructor arguments are passed as null. A null or empty device list gives an empty
     * list, never null.
     */
    public List<MTan> getMtans() {
        List<MTan> mTans = new ArrayList<>();
        if (mtanDevices != null && !mtanDevices.isEmpty()) {
            for (MTanInfo tanInfo : mtanDevices) {
                mTans.add(new MTan(null, tanInfo.getName(), tanInfo.getStatus(),
                                   tanInfo.getKontoId(), tanInfo.getIdentifier(),
                                   tanInfo.getNummer(), null));
            }
        }
        return mTans;
    }

    public String getPreferredMethod() {
        return preferredMethod;
    }

    public void setBestSignDevices(List<BestSign> bestSignDevices) {
        this.bestSignDevices = bestSignDevices;
    }

    public void setMtanDevices(List<MTanInfo> mtanDevices) {
        this.mtanDevices = mtanDevices;
    }

    public void setPreferredMethod(String preferredMethod) {
        this.preferredMethod = preferredMethod;
    }
}
