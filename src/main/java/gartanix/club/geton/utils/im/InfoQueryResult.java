/*
 * Event carrying records InfoManager found in memory, the database or the network.
 */
package gartanix.club.geton.utils.im;

import java.util.List;

public class InfoQueryResult {
	public final List<? extends InfoManager.BaseInfo> infoList;

	public InfoQueryResult(List<? extends InfoManager.BaseInfo> infoList) {
		this.infoList = infoList;
	}
}
