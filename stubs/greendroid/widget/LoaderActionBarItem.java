/*
 * Stand-in for GreenDroid's LoaderActionBarItem (GreenDroid is a UI library that no registry
 * serves): the refresh item, which shows that a load runs.
 */
package greendroid.widget;

import android.widget.Button;

public class LoaderActionBarItem extends ActionBarItem {
	private final CharSequence mIdleText;

	public LoaderActionBarItem(int itemId, Button itemView) {
		super(itemId, itemView);
		mIdleText = itemView.getText();
	}

	public void setLoading(boolean loading) {
		((Button) mItemView).setText(loading ? "Loading" : mIdleText);
		mItemView.setEnabled(!loading);
	}
}
