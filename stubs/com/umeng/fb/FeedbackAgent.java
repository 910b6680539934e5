// Stand-in for Umeng's FeedbackAgent: opens the app's own FeedBackActivity; nothing to sync.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent().setClassName(context, "gartanix.club.geton.layout.setting.FeedBackActivity"));
    }

    public void sync() {
    }

    public void openAudioFeedback() {
    }

    public void openFeedbackPush() {
    }
}
