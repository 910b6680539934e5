/*
 * Holds the drawable ids of the message emoji faces in one fixed order.
 */
package gartanix.club.geton.utils.emoji;

import gartanix.club.geton.R;

public class MsgEmojiUtils {
	/**
	 * Contains 56 mipmap ids, so valid indexes run from 0 to 55. Any index into this array depends
	 * on entry order, so inserting or reordering faces changes which image an index shows.
	 */
	public static int[] faceImgs = { R.mipmap.emoji_sleepy, R.mipmap.emoji_happy,
			R.mipmap.emoji_wink, R.mipmap.emoji_coffee, R.mipmap.emoji_whisper, R.mipmap.emoji_handshake,
			R.mipmap.emoji_heartbreak, R.mipmap.emoji_cry, R.mipmap.emoji_cool, R.mipmap.emoji_sweat,
			R.mipmap.emoji_sad, R.mipmap.emoji_shame, R.mipmap.emoji_shock, R.mipmap.emoji_tongue,
			R.mipmap.emoji_daze, R.mipmap.emoji_rose, R.mipmap.emoji_pray, R.mipmap.emoji_weak,
			R.mipmap.emoji_snicker, R.mipmap.emoji_yeah, R.mipmap.emoji_pig, R.mipmap.emoji_angry,
			R.mipmap.emoji_despise, R.mipmap.emoji_smile, R.mipmap.emoji_sleep, R.mipmap.emoji_gift,
			R.mipmap.emoji_like, R.mipmap.emoji_sick, R.mipmap.emoji_zzz, R.mipmap.emoji_drool,
			R.mipmap.emoji_cute, R.mipmap.emoji_doubt, R.mipmap.emoji_grin, R.mipmap.emoji_wronged,
			R.mipmap.emoji_kiss, R.mipmap.emoji_laugh, R.mipmap.emoji_moon, R.mipmap.emoji_love,
			R.mipmap.emoji_sob, R.mipmap.emoji_fighting, R.mipmap.emoji_shutup, R.mipmap.emoji_ok,
			R.mipmap.emoji_scare, R.mipmap.emoji_bye, R.mipmap.emoji_arrogant, R.mipmap.emoji_awkward,
			R.mipmap.emoji_yawn, R.mipmap.emoji_flower, R.mipmap.emoji_cake, R.mipmap.emoji_wave,
			R.mipmap.emoji_victory, R.mipmap.emoji_dizzy, R.mipmap.emoji_hug, R.mipmap.emoji_proud,
			R.mipmap.emoji_sun, R.mipmap.emoji_heart };
}
