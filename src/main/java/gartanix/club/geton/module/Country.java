/*
 * Loads the country list from the bundled "json/countrylist.json" asset and parses it with Gson
 * into CountryResp. The stream is closed in finally whether or not parsing succeeds. An
 * IOException is printed and the method returns null, so callers must handle a null result.
 */
package gartanix.club.geton.module;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import gartanix.club.geton.module.base.AppRequest;

public class Country {
    public static CountryResp downCountry(Context context) {
        InputStream mIS = null;
        try {
            mIS = context.getResources().getAssets().open("json/countrylist.json");
            // The reader uses the platform's default charset, and the parsed result is returned
            // before finally closes the stream.
            return new Gson().fromJson(new InputStreamReader(mIS), CountryResp.class);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (mIS != null)
                try {
                    mIS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return null;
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
        @Expose
        public String tag;
    }
}
