/*
 * Mutable bean of three strings: an id, a display name and the filter id, set through setters or
 * the public fields. Nothing is validated, so unset fields stay null.
 */
package com.telnono.realtime.randomlivevideochat.Model;

/**
 * A region that the call filter can pick, with the server's filter id.
 */
public class RegionItem {
    public String regionId;
    public String regionName;
    public String filterId;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }
}
