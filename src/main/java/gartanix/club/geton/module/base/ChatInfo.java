/*
 * Adds a display name to InfoManager.BaseInfo for info types shown in chat.
 */
package gartanix.club.geton.module.base;

import gartanix.club.geton.utils.im.InfoManager;

public abstract class ChatInfo<T> extends InfoManager.BaseInfo<T> {
    abstract public String getName();

}
