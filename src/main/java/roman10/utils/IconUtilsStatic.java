/*
 * Returns the same video drawable for any file and ignores the file name.
 */
package roman10.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import roman10.media.converter.R;

public class IconUtilsStatic {
	public static Drawable getIconDrawableForVideo (Context _context, String fullname) {
		return _context.getResources().getDrawable(R.drawable.video);
	}
}
