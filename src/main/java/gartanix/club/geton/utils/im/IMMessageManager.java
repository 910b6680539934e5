/*
 * Keeps one process-wide instant-messaging client for the signed-in user and sends each incoming
 * message either to in-app subscribers or to system notifications, depending on whether the app
 * counts as foreground. start opens the client, and init hooks activity lifecycle callbacks that
 * keep the resumed-activity count. The default message handler, registered once in the
 * constructor, feeds messageUpdated, which saves the message on a background thread and then
 * either posts it on the event bus or notifies and caches it. The first activity resume after a
 * background period replays the cached messages and clears notifications, while group-info query
 * results retitle any live group notifications.
 */
package gartanix.club.geton.utils.im;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.google.common.eventbus.Subscribe;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.LaunchActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.GroupInfo;
import gartanix.club.geton.module.IMMessage;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.TCConfig;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.db.DataBaseManager;

public final class IMMessageManager {

  /**
   * Created eagerly when the class loads, so the constructor's handler and event-bus registrations
   * happen exactly once per process.
   */
  private static volatile IMMessageManager sInstance = new IMMessageManager();

  private String                TAG                               = "IMMessageManager";

  private static final String   DEAULT_GROUP_MESSAGE_NOTIFICATION_TITLE = "群消息";//群默认名

  /**
   * Null before start, and again after closeCurrent until the next start.
   */
  private AVIMClient mIMClient;
  private NotificationManager   mNotificationManager;
  private Context               mContext;
  private Handler               mHandler;

  /**
   * Holds both sent and received messages handled while in the background; onApplicationResumed
   * replays and clears it, and closeCurrent also clears it.
   */
  private List<IMMessage> mCacheMessagesWhenInBackground = new ArrayList<>();

  /**
   * Built lazily from the default notification sound on the first alert and reused for every later
   * one.
   */
  private Ringtone mRingtone;
  //播放铃声和震动标志
  private boolean               mPlaying                          = false;

  private String                mCurrentChatGroupCloudId;
  private String                mCurrentChatUserId;
  private int                   mCurrentChatFromType;


  /**
   * Keyed by fromType + "_" + groupId; each value is the newest builder for that key, so its id
   * can be reused and onQueryInfo can re-post it with a new title.
   */
  private Map<String, NotifyBuilder> mNotifyIdMap = new HashMap<>();
  /**
   * incrementAndGet is used, so the first notification id handed out is 2.
   */
  private AtomicInteger seq = new AtomicInteger(1);

  /**
   * Raised on each activity resume and lowered on each pause; with mLatestPauseTime it drives
   * isForeground.
   */
  private int               mResumedActivityCount = 0;
  private long              mLatestPauseTime      = 0;

  /**
   * Stops init from registering the lifecycle callbacks twice.
   */
  private boolean mRegisterFinished;
  /**
   * Set by the open callback when it reports an error, which forces the next start to reopen even
   * for the same user id.
   */
  private boolean mOpenFailed;

  private IMMessageManager() {
    registerMessageHandler();
    // Bound to the main looper, so the delayed reset of mPlaying runs on the main thread.
    mHandler = new Handler(Looper.getMainLooper());
    InfoManager.eventBus.register(this);
  }

  public static IMMessageManager getInstance() {
    return sInstance;
  }

  /**
   * 注册AVIMClient的链接，通常以userId
   * @param context
   * @param currentId   当前用户id
   */
  public void start(Context context, String currentId) {
    if (context == null || TextUtils.isEmpty(currentId)) {
      throw new IllegalArgumentException("context:" + context + " currentId:" + currentId);
    }
    // Reopens only when there is no client, the last open failed, or the user id changed; a repeat
    // start with the same id after a good open does nothing. closeCurrent also drops the previous
    // user's notifications and cached messages.
    if (mIMClient == null || mOpenFailed || !TextUtils.equals(mIMClient.getClientId(), currentId)) {
      closeCurrent();
      // Cleared before open so a reopen is not forced again unless this attempt's callback reports
      // an error.
      mOpenFailed = false;
      mContext = context;


      if (mNotificationManager == null) {
        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
      }

      mIMClient = AVIMClient.getInstance(currentId);
      mIMClient.open(new AVIMClientCallback() {
        @Override
        public void done(AVIMClient avimClient, AVIMException e) {
          Log.i(TAG, "done ", e);
          // The identity check keeps a late callback from a client that a newer start has replaced
          // from changing the flag for the current client.
          if (avimClient == mIMClient) mOpenFailed = e != null; // 下次start时重连
        }
      });
      TCConfig.getData();
    }
  }

  /**
   * Without this call the resumed count stays 0 and mLatestPauseTime stays 0, so isForeground is
   * false and every message goes to notifications and the cache.
   */
  public void init(Application application) {
    if (!mRegisterFinished) {
      application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
      mRegisterFinished = true;
    }
  }

  public void closeCurrent() {
    if (mIMClient != null) {
      mIMClient.close(null);
      mIMClient = null;
    }
    clearAllNotificationAndCacheMessage();
  }

  /**
   * Returns null when both ids are empty; otherwise it builds and connects a conversation with the
   * context and client from the last start.
   */
  public IMMessageConversation openConversation(String chatUserId, String chatGroupCloudId) {
    IMMessageConversation conversation = null;
    if (!TextUtils.isEmpty(chatUserId) || !TextUtils.isEmpty(chatGroupCloudId)) {
      conversation = new IMMessageConversation(mContext, mIMClient, chatUserId, chatGroupCloudId);
      conversation.connect();
    } else {
      Log.d(TAG, "openConversation() called with " + "chatUserId = [" + chatUserId + "], chatGroupCloudId = [" + chatGroupCloudId + "]");
    }
    return conversation;
  }

  private void registerMessageHandler() {
    AVIMMessageHandler handler = new AVIMMessageHandler() {
      @Override
      public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        // Drops messages whose sender is this client's own id. Converted messages that come back
        // null are also dropped, and the rest are marked received and unread before processing.
        if (!TextUtils.equals(message.getFrom(), mIMClient.getClientId())) {
          IMMessage msg = IMHelper.getMessageWithAVMessage(message, conversation.getConversationId());
          if (msg != null) {
            msg.setStatus(IMMessage.StatusReceived);
            msg.setUnread(1);
            messageUpdated(msg);
          }
        }
      }
    };
    AVIMMessageManager.registerDefaultMessageHandler(handler);
  }

  /**
   * Received messages first get the sound or vibration alert, have unread reset if they belong to
   * the open chat, and start a prefetch if they are voice messages. The save, the unread-total
   * event and the routing then run through the database helper, with the routing done in
   * onPostExecute.
   */
  void messageUpdated(final IMMessage message) {
    Log.d(TAG, "messageUpdated() called with " + "message = [" + message + "]");
    if (message.isReceived()) {
      playSoundIfNecessary(message);
      if (message.isInChat()) {
        message.setUnread(0);
      }
      if (message.getType() == IMMessage.TypeVoice) {
        String url = message.getFreeUse1();
        // Starts a background download, with no callback, of the voice file whose url is stored in
        // freeUse1.
        new AVFileEx(url).getDataInBackground(null);
      }
    }
    DataBaseManager.ins().run(new DataBaseManager.DatabaseAction<Object>() {
      @Override
      public Object doInBackGround(DataBaseManager dbMgr) {
        DataBaseManager.ins().saveMessage(message, !message.isReceived());
        if (!message.isInChat()) {
          //如果没有正在chat的消息，发broadcast更新未读总数
          int unread = DataBaseManager.ins().getUnreadTotalCount();
          IMGlobal.eventBus.post(new MessageUnreadUpdatedEvent(unread));
        }
        return null;
      }

      @Override
      public void onPostExecute(DataBaseManager dbMgr, Object o) {
        // In the background only received messages raise a notification, but sent ones are cached
        // too so subscribers get them on resume.
        if (isForeground()) {
          sendBroadcast(message);
          updateUserData(message);
        } else {
          if (message.isReceived()) {
            sendNotification(message);
          }
          mCacheMessagesWhenInBackground.add(message);
        }
      }
    });
  }

  /**
   * Only system messages whose attachInfo has action 1 trigger this refresh, which reloads the
   * current user's own details and car list.
   */
  void updateUserData(IMMessage message) {
    if (message.getFromType() == IMMessage.FromTypeSystem) {
      Map<String, Object> attachInfo = message.getAttachInfo();
      if (attachInfo.containsKey("action") && (int)attachInfo.get("action") == 1) {

        //请求getDetail接口
        MineReq.getDetails(AppRequest.sAccount.userId, AppRequest.sAccount.userId, null).run(GuiceHelper.instance(RequestQueue.class), new Response.Listener<MineReq.UserDetails>() {
          @Override
          public void onResponse(MineReq.UserDetails response) {
            // The photo status fields are copied into the injected Account and committed before
            // the response is published.
            response.meOrOther = true;
            Account account = GuiceHelper.instance(Account.class);
            account.photoStatus = response.photoStatus;
            account.photoIdentStatus = response.photoIdentStatus;
            account.commit();
            response.publish();
          }
        });

        //更新车辆信息
        CarReq.userCarList(AppRequest.sAccount.userId).run(GuiceHelper.instance(RequestQueue.class),
        new Response.Listener<CarReq.UserCarResp>() {

          @Override
          public void onResponse(CarReq.UserCarResp response) {
            response.publish();
          }
        });

      }
    }
  }

  private void sendBroadcast(IMMessage message) {
    IMGlobal.eventBus.post(message);
  }

  private void playSoundIfNecessary(IMMessage message) {

    // Interaction messages never alert. mPlaying allows one alert per 500 ms window: three
    // messages arriving within 300 ms give one sound and one vibration. A null config enables both
    // sound and vibration.
    if (message.getFromType() != IMMessage.FromTypeInteraction && !mPlaying) {
      mPlaying = true;
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          mPlaying = false;
        }
      }, 500);

      TCConfig config = TCConfig.getInstance();
      //播放声音
      if (config == null || !config.isHideInMessageSound()) {
        try {
          Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
          if (mRingtone == null) {
            mRingtone = RingtoneManager.getRingtone(mContext, notification);
          }
          // Failures are caught and printed, so an alert error does not stop messageUpdated from
          // saving and routing the message.
          mRingtone.play();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (config == null || !config.isHideInMessageVibrate()) {
        try {
          //震动
          Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
          vibrator.vibrate(500);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public int getCurrentChatFromType() {
    return mCurrentChatFromType;
  }

  public void setCurrentChatFromType(int currentChatFromType) {
    mCurrentChatFromType = currentChatFromType;
  }

  public String getCurrentChartGroupCloudId() {
    return mCurrentChatGroupCloudId;
  }

  public void setCurrentChatGroupCloudId(String currentChatGroupCloudId) {
    mCurrentChatGroupCloudId = currentChatGroupCloudId;
  }

  public String getCurrentChatUserId() {
    return mCurrentChatUserId;
  }

  public void setCurrentChatUserId(String currentChatUserId) {
    mCurrentChatUserId = currentChatUserId;
  }


  /**
   * Interaction messages are skipped entirely when the config hides them. Otherwise the title and
   * summary depend on fromType: a group message from nickName "A" with summary "hi" gets the
   * group's name (or the default) as title and "A: hi" as text. Other types fall back to nickName
   * as title and the raw summary as text.
   */
  private void sendNotification(IMMessage msg) {
    TCConfig config = TCConfig.getInstance();
    boolean hideInteractionNofitication = (config != null &&
            config.isHideInteractionNofitication());
    if (msg.getFromType() == IMMessage.FromTypeInteraction &&
            hideInteractionNofitication) {
      return;
    }

    String userName = null;
    String title = null;
    String summary = null;
    String nickName = msg.getAttachString("nickName");
    switch (msg.getFromType()) {
      case IMMessage.FromTypeGroup:
        List<GroupInfo> groupInfoList = InfoManager.ins().queryInfo(GroupInfo.class, false, new String[]{msg.getGroupId()});//查询群信息
        if (groupInfoList != null) {
          // Uses the name from the first entry of the query result.
          title = groupInfoList.get(0).getName();
        } else {
          title = DEAULT_GROUP_MESSAGE_NOTIFICATION_TITLE;
        }

        summary = nickName + ": " + msg.getSummary();
        break;
      case IMMessage.FromTypeInteraction:
        title = mContext.getString(R.string.interaction_title);
        userName = msg.getUserName();
        if (!TextUtils.isEmpty(userName)) {
          summary = userName + " " + msg.getSummary();
        }
        break;
      case IMMessage.FromTypeGroupInteraction:
        title = mContext.getString(R.string.interaction_group_title);
        userName = msg.getUserName();
        if (!TextUtils.isEmpty(userName)) {
          summary = userName + " " + msg.getSummary();
        }
        break;
      default:
        break;
    }
    if (title == null) {
      title = nickName;
    }
    if (summary == null) {
      summary = msg.getSummary();
    }
    NotifyBuilder builder = (NotifyBuilder) new NotifyBuilder(mContext).setSmallIcon(R.drawable.ic_launcher)
      .setContentTitle(title).setContentText(summary).setAutoCancel(true);
    // Reusing the id for the same fromType and group makes notify replace the earlier notification
    // instead of stacking a new one.
    getNotifyId(msg.getFromType(), msg.getGroupId(), builder);
    //点击跳转
    Intent intent = new Intent(mContext, LaunchActivity.class);
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one PendingIntent,
    // which opens the launcher activity.
    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(pendingIntent);

    mNotificationManager.notify(builder.getNotifyId(), builder.getNotification());
  }


  /**
   * Cancelling needs mContext, so it is skipped if start never ran, but the map and cache are
   * cleared in every case.
   */
  private void clearAllNotificationAndCacheMessage() {
    if (mContext != null) {
      NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
      for (Map.Entry<String, NotifyBuilder> e : mNotifyIdMap.entrySet()) {
        notificationManager.cancel(e.getValue().getNotifyId());
      }
    }
    mNotifyIdMap.clear();
    mCacheMessagesWhenInBackground.clear();
  }

  @Subscribe
  public void onQueryInfo(InfoQueryResult ev) {

    List<? extends InfoManager.BaseInfo> infoList = ev.infoList;
    // Every tracked notification is checked against every GroupInfo in the result. A match is
    // re-posted under the same id, so the visible notification's title updates in place.
    for (Map.Entry<String, NotifyBuilder> e : mNotifyIdMap.entrySet()) {
      for (InfoManager.BaseInfo info : infoList) {
        if (info instanceof GroupInfo) {
          // group notifications are keyed as "1_" + groupId (see getNotifyId)
          if (TextUtils.equals(e.getKey(), "1_" + info.getId())) {
            NotifyBuilder builderOrigin = e.getValue();
            builderOrigin.setContentTitle(((GroupInfo) info).groupName);
            Intent intent = new Intent(mContext, LaunchActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builderOrigin.setContentIntent(pendingIntent);
            mNotificationManager.notify(builderOrigin.getNotifyId(), builderOrigin.getNotification());
          }
        }
      }
    }

  }

  /**
   * For fromType 1 and groupId "g7" the key is "1_g7": the first call draws id 2 and later calls
   * reuse it. A null groupId concatenates as "null", so all such messages of one fromType share
   * one notification.
   */
  private void getNotifyId(int fromType, String groupId, NotifyBuilder outBuilder) {
    String notifyTag = fromType + "_" + groupId;
    if (mNotifyIdMap.containsKey(notifyTag)) {
      NotifyBuilder builder = mNotifyIdMap.get(notifyTag);
      outBuilder.setNotifyId(builder.getNotifyId());
    } else {
      int notifyId = seq.incrementAndGet();
      outBuilder.setNotifyId(notifyId);
    }
    mNotifyIdMap.put(notifyTag, outBuilder);
  }


  public boolean isForeground() {
    // The 2000 ms grace period covers switching activities, where one activity pauses before the
    // next resumes: a pause at t followed by a resume at t+1500 still counts as foreground.
    return mResumedActivityCount > 0 || System.currentTimeMillis() - mLatestPauseTime < 2000;
  }

  /**
   * Replays the cached messages in arrival order, then cancels their notifications.
   */
  void onApplicationResumed() {
    for (int i = 0; i < mCacheMessagesWhenInBackground.size(); i++) {
      IMMessage msg = mCacheMessagesWhenInBackground.get(i);
      sendBroadcast(msg);
      updateUserData(msg);
    }
    clearAllNotificationAndCacheMessage();
  }


  private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
      // Checked before the increment, so the replay runs only on the first resume after at least 2
      // s with no resumed activity.
      if (!isForeground()) {
        onApplicationResumed();
      }

      mResumedActivityCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
      mResumedActivityCount--;
      mLatestPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
  };


  /**
   * A Notification.Builder that also carries the id used for notify and cancel; the id stays 0
   * until getNotifyId assigns one.
   */
  static class NotifyBuilder extends Notification.Builder {
    private int id;

    public NotifyBuilder(Context context) {
      super(context);
    }

    public NotifyBuilder setNotifyId(int id) {
      this.id = id;
      return this;
    }

    public int getNotifyId() {
      return id;
    }

  }

}
