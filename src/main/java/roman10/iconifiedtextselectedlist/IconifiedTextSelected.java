package roman10.iconifiedtextselectedlist;

import android.graphics.drawable.Drawable;

/**
 * One entry of a file list: a folder, a video file or a conversion history record. The text is
 * the entry's path, or ".." for the up-one-level entry. Entries compare by their text, ignoring
 * case, and ".." comes before every other entry.
 */
public class IconifiedTextSelected implements Comparable<IconifiedTextSelected> {
	private String mText = "";
	private Drawable mIcon;
	private boolean mSelected = false;
	/** whether the row shows its checkbox */
	private boolean mVisibility = false;
	/** id of the history record in the converted table, -1 for other entries */
	private int mRid = -1;
	/** 0 folder, 1 image, 2 video without thumbnail, 22 video with thumbnail */
	private int mType;
	/** 1 a video file, 2 a history record, -1 a folder or ".." */
	private int mMediaType;
	/** passed by the callers as -1, or 1 for VideoBrowser's folders; nothing reads it */
	private int mFlag;
	/** file length in bytes, -1 for folders */
	private long mSize = -1;
	/** sizes of a history record's original and converted file */
	private long mOriSize = -1;
	private long mConvertedSize = -1;
	
	public IconifiedTextSelected(String text, Drawable bullet, boolean selected, boolean visibility,
			int type, int mediaType, int flag, long size) {
		mText = text;
		mIcon = bullet;
		mSelected = selected;
		mVisibility = visibility;
		mType = type;
		mMediaType = mediaType;
		mFlag = flag;
		mSize = size;
	}
	
	public IconifiedTextSelected(String text, Drawable bullet, boolean selected, boolean visibility,
			int rid, int type, int mediaType, int flag, long oriSize, long convertedSize) {
		this(text, bullet, selected, visibility, type, mediaType, flag, convertedSize);
		mRid = rid;
		mOriSize = oriSize;
		mConvertedSize = convertedSize;
	}
	
	public String getText() {
		return mText;
	}
	
	public void setText(String text) {
		mText = text;
	}
	
	public Drawable getIcon() {
		return mIcon;
	}
	
	public void setIcon(Drawable icon) {
		mIcon = icon;
	}
	
	public boolean getVisibility() {
		return mVisibility;
	}
	
	public int getRid() {
		return mRid;
	}
	
	public int getType() {
		return mType;
	}
	
	public int getMediaType() {
		return mMediaType;
	}
	
	public int compareTo(IconifiedTextSelected other) {
		boolean lUp = "..".equals(mText);
		boolean lOtherUp = "..".equals(other.mText);
		if (lUp || lOtherUp) {
			return (lUp ? 0 : 1) - (lOtherUp ? 0 : 1);
		}
		int res = mText.compareToIgnoreCase(other.mText);
		if (res == 0) {
			res = mText.compareTo(other.mText);
		}
		return res;
	}
}
