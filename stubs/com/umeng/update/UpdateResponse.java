// Stand-in for Umeng's UpdateResponse: the answer of an update check (no version when there is no update).
package com.umeng.update;

public class UpdateResponse {
    public String version;

    UpdateResponse() {
    }
}
