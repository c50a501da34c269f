package roman10.iconifiedtextselectedlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import roman10.media.converter.R;

/**
 * A list row built in code: the icon in a frame, with a play mark on its lower right corner, then the entry's text in
 * dark letters and a checkbox. The frame (setBg) and the play mark (setPlayerIcon) are hidden until
 * the adapter shows them; the checkbox shows when the entry asks for it (setVisibility).
 */
public class IconifiedTextSelectedView extends LinearLayout {
	private static final int ICON_DP = 48;
	private static final int FRAME_DP = 56;
	private static final int PLAYER_DP = 24;
	
	private TextView mText;
	private ImageView mIcon;
	private ImageView mBg;
	private ImageView mPlayerIcon;
	/**
	 * Not focusable, so a click on the rest of the row still reaches the list.
	 */
	public CheckBox mCheckbox;
	
	public IconifiedTextSelectedView(Context context, IconifiedTextSelected aIconifiedText) {
		super(context);
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		int l_pad = dp(4);
		this.setPadding(l_pad, l_pad, l_pad, l_pad);
		
		FrameLayout l_iconFrame = new FrameLayout(context);
		mBg = new ImageView(context);
		mBg.setImageResource(R.drawable.photo_frame);
		mBg.setScaleType(ImageView.ScaleType.FIT_XY);
		mBg.setVisibility(View.INVISIBLE);
		l_iconFrame.addView(mBg, new FrameLayout.LayoutParams(dp(FRAME_DP), dp(FRAME_DP)));
		
		mIcon = new ImageView(context);
		mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		l_iconFrame.addView(mIcon, new FrameLayout.LayoutParams(dp(ICON_DP), dp(ICON_DP), Gravity.CENTER));
		
		mPlayerIcon = new ImageView(context);
		mPlayerIcon.setImageResource(R.drawable.video_play_6_24);
		mPlayerIcon.setVisibility(View.INVISIBLE);
		l_iconFrame.addView(mPlayerIcon, new FrameLayout.LayoutParams(dp(PLAYER_DP), dp(PLAYER_DP), Gravity.BOTTOM | Gravity.RIGHT));
		this.addView(l_iconFrame, new LinearLayout.LayoutParams(dp(FRAME_DP), dp(FRAME_DP)));
		
		mText = new TextView(context);
		mText.setTextColor(0xff222222);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mText.setPadding(dp(8), 0, dp(4), 0);
		this.addView(mText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		
		mCheckbox = new CheckBox(context);
		mCheckbox.setFocusable(false);
		mCheckbox.setFocusableInTouchMode(false);
		this.addView(mCheckbox, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		setData(aIconifiedText);
	}
	
	/**
	 * Shows the entry's text, icon and checkbox visibility, e.g. when the row is reused for
	 * another entry.
	 */
	public void setData(IconifiedTextSelected aIconifiedText) {
		setText(aIconifiedText.getText());
		setIcon(aIconifiedText.getIcon());
		setVisibility(aIconifiedText.getVisibility());
	}
	
	public void setText(String words) {
		mText.setText(words);
	}
	
	public void setIcon(int resId) {
		mIcon.setImageResource(resId);
	}
	
	/** A null drawable leaves the icon empty. */
	public void setIcon(Drawable bullet) {
		mIcon.setImageDrawable(bullet);
	}
	
	/** View.VISIBLE or View.INVISIBLE for the play mark over the icon */
	public void setPlayerIcon(int visibility) {
		mPlayerIcon.setVisibility(visibility);
	}
	
	/** View.VISIBLE or View.INVISIBLE for the frame behind the icon */
	public void setBg(int visibility) {
		mBg.setVisibility(visibility);
	}
	
	/** Shows or removes the checkbox; the rest of the row is not affected. */
	public void setVisibility(boolean visible) {
		mCheckbox.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
