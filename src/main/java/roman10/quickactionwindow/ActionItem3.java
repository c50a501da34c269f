package roman10.quickactionwindow;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction3 drop-down: a title with an icon.
 */
public class ActionItem3 {
	private String title;
	private Drawable icon;
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public Drawable getIcon() {
		return this.icon;
	}
}
