/*
 * Holds one tab's title and the drawable resource ids for its selected and unselected icons, which
 * ToolBar reads each time it draws that tab.
 */
package cn.com.teldadex.ui;

public class ToolBarMenuItem {
	protected String title;
	protected int activeIconId;
	protected int inactiveIconId;

	public ToolBarMenuItem(String title, int activeIconId, int inactiveIconId) {
		super();
		this.title = title;
		this.activeIconId = activeIconId;
		this.inactiveIconId = inactiveIconId;
	}

	public int getActiveIconId() {
		return activeIconId;
	}

	public int getInactiveIconId() {
		return inactiveIconId;
	}

	public String getTitle() {
		return title;
	}

}
