/*
 * Immutable event pairing an IMMessage with a flag telling whether its voice playback is playing.
 */
package gartanix.club.geton.utils.im;

import gartanix.club.geton.module.IMMessage;

public class MessageVoicePlayedEvent {
	public final IMMessage message;
	public final boolean playing;

	public MessageVoicePlayedEvent(IMMessage message, boolean playing) {
		this.message = message;
		this.playing = playing;
	}
}
