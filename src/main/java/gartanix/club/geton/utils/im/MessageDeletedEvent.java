/*
 * Immutable event holding the IMMessage that a deletion notice refers to.
 */
package gartanix.club.geton.utils.im;

import gartanix.club.geton.module.IMMessage;

public class MessageDeletedEvent {
	public final IMMessage message;

	public MessageDeletedEvent(IMMessage message) {
		this.message = message;
	}

}
