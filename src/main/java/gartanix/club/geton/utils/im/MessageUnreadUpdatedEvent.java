/*
 * Immutable event carrying an updated unread message count as an int.
 */
package gartanix.club.geton.utils.im;

public class MessageUnreadUpdatedEvent {
	public final int unread;

	public MessageUnreadUpdatedEvent(int unread) {
		this.unread = unread;
	}

}
