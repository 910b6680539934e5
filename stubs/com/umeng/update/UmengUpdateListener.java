// Stand-in for Umeng's UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
