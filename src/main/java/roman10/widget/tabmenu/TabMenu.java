package roman10.widget.tabmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup menu with a row of categories above a grid of the selected category's items. A category
 * click goes to the categories listener, which selects the category and hands in its item adapter;
 * an item click goes to the items listener. It holds its PopupWindow rather than extending it, so
 * showAtLocation(findViewById(...), ...) has one form to match.
 */
public class TabMenu {
	/** Items per row of the item grid. */
	private static final int ITEM_COLUMNS = 4;
	
	private PopupWindow mWindow;
	private GridView mMenuGrid;
	private GridView mItemGrid;
	private MenuAdapter mMenuAdapter;
	private MenuItemAdapter mItemAdapter;
	
	public TabMenu(Context context, AdapterView.OnItemClickListener menuClick,
			AdapterView.OnItemClickListener itemClick, MenuAdapter menuAdapter,
			int bgColor, int animStyle) {
		mMenuAdapter = menuAdapter;
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(bgColor);
		
		mMenuGrid = new GridView(context);
		mMenuGrid.setNumColumns(menuAdapter.getCount());
		mMenuGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mMenuGrid.setSelector(new ColorDrawable(0x00000000));
		mMenuGrid.setAdapter(menuAdapter);
		mMenuGrid.setOnItemClickListener(menuClick);
		layout.addView(mMenuGrid, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		mItemGrid = new GridView(context);
		mItemGrid.setNumColumns(ITEM_COLUMNS);
		mItemGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mItemGrid.setSelector(new ColorDrawable(0x00000000));
		mItemGrid.setOnItemClickListener(itemClick);
		layout.addView(mItemGrid, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The popup takes the keys while it shows, so the menu key that opened it closes it too.
		layout.setFocusableInTouchMode(true);
		layout.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP
						&& mWindow.isShowing()) {
					mWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		
		mWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup or the back key close it.
		mWindow.setBackgroundDrawable(new ColorDrawable(bgColor));
		mWindow.setOutsideTouchable(true);
		mWindow.setAnimationStyle(animStyle);
	}
	
	public boolean isShowing() {
		return mWindow.isShowing();
	}
	
	public void dismiss() {
		mWindow.dismiss();
	}
	
	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}
	
	public void update() {
		mWindow.update();
	}
	
	/** Highlights the category at index. */
	public void setMenuSelected(int index) {
		mMenuAdapter.setSelected(index);
	}
	
	/** Shows the items of adapter in the item grid, none of them highlighted. */
	public void setMenuItemAdapter(MenuItemAdapter adapter) {
		mItemAdapter = adapter;
		adapter.setSelected(-1, 0);
		mItemGrid.setAdapter(adapter);
	}
	
	/** Highlights the item at index with the background color. */
	public void setMenuItemSelected(int index, int color) {
		if (mItemAdapter != null)
			mItemAdapter.setSelected(index, color);
	}
	
	/**
	 * The categories: each title on the unselected background, the selected one on the selected
	 * background, all in the text color.
	 */
	public static class MenuAdapter extends BaseAdapter {
		private Context mContext;
		private String[] mTitles;
		private int mTextSize;
		private int mTextColor;
		private int mUnselectedColor;
		private int mSelectedColor;
		private int mSelected = 0;
		
		public MenuAdapter(Context context, String[] titles, int textSize, int textColor,
				int unselectedColor, int selectedColor) {
			mContext = context;
			mTitles = titles;
			mTextSize = textSize;
			mTextColor = textColor;
			mUnselectedColor = unselectedColor;
			mSelectedColor = selectedColor;
		}
		
		void setSelected(int index) {
			mSelected = index;
			notifyDataSetChanged();
		}
		
		public int getCount() {
			return mTitles.length;
		}
		
		public Object getItem(int position) {
			return mTitles[position];
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = (TextView) convertView;
			if (text == null) {
				int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
				text = new TextView(mContext);
				text.setGravity(Gravity.CENTER);
				text.setPadding(0, pad, 0, pad);
				text.setTextSize(mTextSize);
				text.setTextColor(mTextColor);
			}
			text.setText(mTitles[position]);
			text.setBackgroundColor(position == mSelected ? mSelectedColor : mUnselectedColor);
			return text;
		}
	}
	
	/** The items of one category: an icon above its title, in the text color. */
	public static class MenuItemAdapter extends BaseAdapter {
		private Context mContext;
		private String[] mTitles;
		private int[] mIcons;
		private int mTextSize;
		private int mTextColor;
		private int mSelected = -1;
		private int mSelectedColor;
		
		public MenuItemAdapter(Context context, String[] titles, int[] icons, int textSize,
				int textColor) {
			mContext = context;
			mTitles = titles;
			mIcons = icons;
			mTextSize = textSize;
			mTextColor = textColor;
		}
		
		void setSelected(int index, int color) {
			mSelected = index;
			mSelectedColor = color;
			notifyDataSetChanged();
		}
		
		public int getCount() {
			return mTitles.length;
		}
		
		public Object getItem(int position) {
			return mTitles[position];
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout item = (LinearLayout) convertView;
			if (item == null) {
				float density = mContext.getResources().getDisplayMetrics().density;
				int pad = (int) (6 * density);
				item = new LinearLayout(mContext);
				item.setOrientation(LinearLayout.VERTICAL);
				item.setGravity(Gravity.CENTER);
				item.setPadding(pad, pad, pad, pad);
				ImageView icon = new ImageView(mContext);
				int size = (int) (40 * density);
				item.addView(icon, new LinearLayout.LayoutParams(size, size));
				TextView text = new TextView(mContext);
				text.setGravity(Gravity.CENTER);
				text.setTextSize(mTextSize);
				text.setTextColor(mTextColor);
				item.addView(text);
			}
			((ImageView) item.getChildAt(0)).setImageResource(mIcons[position]);
			((TextView) item.getChildAt(1)).setText(mTitles[position]);
			item.setBackgroundColor(position == mSelected ? mSelectedColor : 0x00000000);
			return item;
		}
	}
}
