/*
 * Maps a cloud data-store object of class TCConfig that holds one user's notification settings:
 * message sound, message vibrate and interaction notifications. One cached instance lives in
 * sInstance. getData clears it and then reloads it with a background query by userId. If no row
 * exists, it creates one and queues it with saveEventually. Booleans are stored as 1 or 0, and
 * getBoolean reads either an Integer or a Boolean back.
 */
package gartanix.club.geton.module;

import android.support.annotation.Nullable;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;

import expand.guice.GuiceHelper;

import java.util.List;

/**
 * Avoscloud的datastore对象，用于消息免打扰
 */
@AVClassName("TCConfig")
public class TCConfig extends AVObject {

  /**
   * Returns null until a getData callback has set the instance or getOrCreateInstance has been
   * called, and it stays null after a failed query.
   */
  @Nullable
  public static TCConfig getInstance() {
    return sInstance;
  }

  /**
   * Creates the object locally with the current account's userId but does not save it. Only the
   * getData path calls saveEventually.
   */
  public static TCConfig getOrCreateInstance() {
    if (sInstance == null) {
      sInstance = new TCConfig();
      Account account = GuiceHelper.instance(Account.class);
      sInstance.setUserId(account.userId);
    }
    return sInstance;
  }

  /**
   * volatile so that a write made by the query callback on one thread is seen by readers on other
   * threads.
   */
  private volatile static TCConfig sInstance = null;

  /**
   * The reset to null comes first, so a stale object is not used while the query runs. The null
   * check in the callback keeps an instance made meanwhile by getOrCreateInstance. On an error the
   * stack trace is printed and nothing is assigned. limit(1) means only the first matching row is
   * ever used.
   */
  public static void getData() {
    sInstance = null;
    AVQuery<TCConfig> query = AVObject.getQuery(TCConfig.class);
    query.whereEqualTo("userId", GuiceHelper.instance(Account.class).userId);
    query.limit(1);
    query.findInBackground(new FindCallback<TCConfig>() {
      @Override
      public void done(List<TCConfig> list, AVException exception) {
        if (exception != null) {
          exception.printStackTrace();
        } else if (sInstance == null) {
          if (list != null && list.size() > 0) {
            sInstance = list.get(0);
          } else {
            sInstance = getOrCreateInstance();
            sInstance.saveEventually();
          }
        }
      }
    });
  }

  public String getUserId() {
    return getString("userId");
  }

  public void setUserId(String userId) {
    put("userId", userId);
  }

  public boolean isHideInMessageSound() {
    return getBoolean("hideInMessageSound");
  }

  public void setHideInMessageSound(boolean hide) {
    putBoolean("hideInMessageSound", hide);
  }

  public boolean isHideInMessageVibrate() {
    return getBoolean("hideInMessageVibrate");
  }

  public void setHideInMessageVibrate(boolean hide) {
    putBoolean("hideInMessageVibrate", hide);
  }

  public boolean isHideInteractionNofitication() {
    return getBoolean("hideInteractionNofitication");
  }

  public void setHideInteractionNofitication(boolean hide) {
    putBoolean("hideInteractionNofitication", hide);
  }

  /**
   * Stores an int, true as 1 and false as 0, rather than a Boolean.
   */
  public void putBoolean(String key, boolean value) {
    put(key, value ? 1 : 0);
  }

  /**
   * Accepts both storage forms, so an Integer 2 reads as true and a Boolean is returned as is. A
   * missing key, or a value of any other type, reads as false.
   */
  @Override
  public boolean getBoolean(String key) {
    Object found = get(key);
    if (found != null) {
      if (found instanceof Integer) {
        return (Integer) found != 0;
      } else if (found instanceof Boolean) {
        return (boolean) found;

      }
    }
    return false;
  }


}
