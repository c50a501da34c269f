/*
 * Stand-in for GreenDroid's ActionBarItem (GreenDroid is a UI library that no registry serves):
 * an item of the action bar, with its id and its view.
 */
package greendroid.widget;

import android.view.View;

public class ActionBarItem {
	public enum Type {
		Refresh, List, More
	}

	private final int mItemId;
	protected final View mItemView;

	public ActionBarItem(int itemId, View itemView) {
		mItemId = itemId;
		mItemView = itemView;
	}

	public int getItemId() {
		return mItemId;
	}

	public View getItemView() {
		return mItemView;
	}
}
