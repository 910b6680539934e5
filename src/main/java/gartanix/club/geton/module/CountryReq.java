/*
 * Builds the server request for the country list and holds its response models. Unlike the
 * asset-based Country loader, this always asks the server with version 0, and its CountryItem has
 * no tag field.
 */
package gartanix.club.geton.module;

import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;

import java.util.List;

import gartanix.club.geton.module.base.AppRequest;

/**
 * 获取国家列表
 */
public class CountryReq {
    public static AppRequest<CountryResp> downCountry() {
        return new AppRequest<CountryResp>("mobileCode/queryCountryList", ImmutableMap.of("version", 0)){};
    }

    static public class CountryResp extends AppRequest.RespResult {
        @Expose
        public String version;
        @Expose
        public List<CountryItem> countryList;
    }

    static public class CountryItem {
        @Expose
        public String abbreviation;
        @Expose
        public String countryName;
        @Expose
        public String countryNum;
    }
}
