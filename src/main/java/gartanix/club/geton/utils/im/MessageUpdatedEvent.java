/*
 * Immutable event holding the IMMessage whose update it announces.
 */
package gartanix.club.geton.utils.im;

import gartanix.club.geton.module.IMMessage;

public class MessageUpdatedEvent {
	public final IMMessage message;

	public MessageUpdatedEvent(IMMessage message) {
		this.message = message;
	}

}
