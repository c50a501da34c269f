/*
 * Stand-in for GreenDroid's GDListActivity (GreenDroid is a UI library that no registry serves):
 * a ListActivity whose content sits under a plain action bar made of a home button, the title and
 * the items the activity adds. Clicks on the home button and the items reach
 * onHandleActionBarItemClick; the home button's item id is the app's R.id.action_bar_home.
 */
package greendroid.app;

import android.app.ListActivity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import greendroid.widget.ActionBarItem;
import greendroid.widget.LoaderActionBarItem;

public class GDListActivity extends ListActivity {
	private LinearLayout mBar;
	private TextView mBarTitle;
	private int mItemCount = 0;

	/** Makes the layout resID the content, under the action bar. */
	public void setActionBarContentView(int resID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(getBar(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		View content = getLayoutInflater().inflate(resID, root, false);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private LinearLayout getBar() {
		if (mBar == null) {
			mBar = new LinearLayout(this);
			mBar.setBackgroundColor(Color.rgb(0x2e, 0x5e, 0x2e));
			mBar.setGravity(Gravity.CENTER_VERTICAL);
			int homeId = getResources().getIdentifier("action_bar_home", "id", getPackageName());
			ActionBarItem home = new ActionBarItem(homeId, newButton("Home"));
			mBar.addView(home.getItemView());
			listen(home, -1);
			mBarTitle = new TextView(this);
			mBarTitle.setTextColor(Color.WHITE);
			mBarTitle.setSingleLine(true);
			mBarTitle.setText(getTitle());
			mBar.addView(mBarTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return mBar;
	}

	private Button newButton(String word) {
		Button b = new Button(this);
		b.setText(word);
		b.setTextColor(Color.WHITE);
		b.setBackgroundColor(Color.rgb(0x1b, 0x3d, 0x1b));
		return b;
	}

	private void listen(final ActionBarItem item, final int position) {
		item.getItemView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onHandleActionBarItemClick(item, position);
			}
		});
	}

	public ActionBarItem addActionBarItem(ActionBarItem.Type type, int itemId) {
		String word = type == ActionBarItem.Type.Refresh ? "Refresh"
				: type == ActionBarItem.Type.List ? "Menu" : "More";
		ActionBarItem item = type == ActionBarItem.Type.Refresh
				? new LoaderActionBarItem(itemId, newButton(word)) : new ActionBarItem(itemId, newButton(word));
		getBar().addView(item.getItemView());
		listen(item, mItemCount++);
		return item;
	}

	/** Called for the home button and each added item; true when the click was handled. */
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}

	public CharSequence getBarTitle() {
		return mBarTitle == null ? getTitle() : mBarTitle.getText();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (mBarTitle != null) {
			mBarTitle.setText(title);
		}
	}
}
