package gartanix.club.geton.utils.im;

import com.google.common.eventbus.EventBus;

/** 即时通讯的全局事件: IMMessage, MessageUnreadUpdatedEvent, MessageDeletedEvent, GroupNotExistsEvent, MessageVoicePlayedEvent */
public class IMGlobal {
	public static final EventBus eventBus = new EventBus("IMGlobalEvent");
}
