/*
 * Event naming, by cloudId, a group that does not exist.
 */
package gartanix.club.geton.utils.im;

public class GroupNotExistsEvent {
	public final String cloudId;

	public GroupNotExistsEvent(String cloudId) {
		this.cloudId = cloudId;
	}

}
