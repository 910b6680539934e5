/*
 * Lets the user turn message notification, sound and vibration on or off, stored in the TCConfig
 * instance from getOrCreateInstance. The config keeps each setting as a hide flag, while a button
 * shows selected when the feature is on, so every button state is the negation of its flag. Each
 * click flips the flag, reads it back into the cached field, updates the button and asks the
 * config to save.
 */
package gartanix.club.geton.layout.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.TCConfig;

public class MessageSettingActivity extends Activity {
            /**
             * These are cached copies of the config's hide flags. Each handler refreshes its own
             * copy from the config after writing, so the next click flips the stored value.
             */
            boolean isNofitication,isSound,isVibrate;
            @Bind(R.id.receiveNews) Button receiveNews;
            @Bind(R.id.voice) Button voice;
            @Bind(R.id.shock) Button shock;
            TCConfig instance;

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_messagesetting);
        GuiceHelper.bind(this);
        instance=TCConfig.getOrCreateInstance();
        isSound=instance.isHideInMessageSound();
        isVibrate=instance.isHideInMessageVibrate();
        isNofitication=instance.isHideInteractionNofitication();
        receiveNews.setSelected(!isNofitication);
        voice.setSelected(!isSound);
        shock.setSelected(!isVibrate);
    }

    @OnClick(R.id.receiveNews)
    void setReceiveNews(){
        instance.setHideInteractionNofitication(!isNofitication);
        isNofitication=instance.isHideInteractionNofitication();
        receiveNews.setSelected(!isNofitication);
        instance.saveEventually();
    }

    @OnClick(R.id.voice)
    void setVoice(){
        instance.setHideInMessageSound(!isSound);
        isSound=instance.isHideInMessageSound();
        voice.setSelected(!isSound);
        instance.saveEventually();
    }

    @OnClick(R.id.shock)
    void setShock(){
        instance.setHideInMessageVibrate(!isVibrate);
        isVibrate=instance.isHideInMessageVibrate();
        shock.setSelected(!isVibrate);
        instance.saveEventually();
    }
}
