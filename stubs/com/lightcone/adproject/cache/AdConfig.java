// Stand-in for the maker's ad library: keeps the ids it is given; the version file is never read.
package com.lightcone.adproject.cache;

public class AdConfig {
    public final String admobBannerId;
    public final String admobScreenId;
    public final String fbBannerId;
    public final String fbScreenId;
    public final String versionFileName;

    public AdConfig(String admobBannerId, String admobScreenId, String fbBannerId, String fbScreenId,
                    String versionFileName) {
        this.admobBannerId = admobBannerId;
        this.admobScreenId = admobScreenId;
        this.fbBannerId = fbBannerId;
        this.fbScreenId = fbScreenId;
        this.versionFileName = versionFileName;
    }
}
