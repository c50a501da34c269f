package roman10.quickactionwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down list of ActionItem3 entries shown under an anchor view. A click on an entry reports
 * its position, in the order the entries were added, to the OnActionItemClickListener.
 */
public class QuickAction3 {
	public interface OnActionItemClickListener {
		public void onItemClick(int pos);
	}
	
	private Context mContext;
	private PopupWindow mWindow;
	private LinearLayout mTrack;
	private OnActionItemClickListener mListener;
	private int mChildPos = 0;
	
	public QuickAction3(Context context) {
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(LinearLayout.VERTICAL);
		mTrack.setBackgroundColor(0xff303030);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the drop-down or the back key close it.
		mWindow.setBackgroundDrawable(new ColorDrawable(0xff303030));
		mWindow.setOutsideTouchable(true);
	}
	
	public void addActionItem(ActionItem3 action) {
		float density = mContext.getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);
		TextView row = new TextView(mContext);
		row.setText(action.getTitle());
		row.setTextColor(0xffffffff);
		row.setTextSize(16);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, 2 * pad, pad);
		row.setCompoundDrawablePadding(pad);
		if (action.getIcon() != null) {
			int size = (int) (32 * density);
			action.getIcon().setBounds(0, 0, size, size);
			row.setCompoundDrawables(action.getIcon(), null, null, null);
		}
		final int pos = mChildPos++;
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null)
					mListener.onItemClick(pos);
			}
		});
		mTrack.addView(row);
	}
	
	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}
	
	/** Shows the drop-down just below anchor, right edges aligned. */
	public void show(View anchor) {
		mWindow.showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
	}
	
	/**
	 * Sets the drop-down's animation: 0 none, any other style the platform's own popup animation
	 * (no animation resources ship for it).
	 */
	public void setAnimStyle(int animStyle) {
		mWindow.setAnimationStyle(animStyle == 0 ? 0 : -1);
		if (mWindow.isShowing())
			mWindow.update();
	}
	
	public void dismiss() {
		mWindow.dismiss();
	}
}
