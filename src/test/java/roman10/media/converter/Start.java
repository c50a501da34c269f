/*
 * Runs VideoBrowser against the folder named by -Dstorage, defaulting to the working directory,
 * and waits up to 20 s for its first list. It then prints the bar title, the text of each row and
 * the labels of four buttons. Finally it draws the window's decor view into a bitmap and writes it
 * as a PNG to -Dpng, by default target/start.png. The NATIVE graphics mode makes the drawing
 * produce real pixels.
 */
package roman10.media.converter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import roman10.iconifiedtextselectedlist.IconifiedTextSelected;

/**
 * The start command (see README): runs VideoBrowser with the folder given as -Dstorage for the
 * external storage, prints what the screen shows and saves it as a PNG (-Dpng).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		File storage = new File(System.getProperty("storage", ".")).getAbsoluteFile();
		Host.start(storage);
		final VideoBrowser a = Robolectric.buildActivity(VideoBrowser.class).setup().get();
		// This is the same completion test as Screen.loaded, a title ending in
		// video_browser_part3, but with a 20-second limit.
		Host.await(() -> a.getBarTitle().toString().endsWith(a.getString(R.string.video_browser_part3)), 20000);
		System.out.println("Title: " + a.getBarTitle());
		ListAdapter rows = a.getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			System.out.println("Row " + i + ": " + ((IconifiedTextSelected) rows.getItem(i)).getText());
		}
		for (int id : new int[] {R.id.video_browser_btn2, R.id.video_browser_btn3, R.id.video_browser_btn4,
				R.id.video_browser_btn5}) {
			System.out.println("Button: " + ((Button) a.findViewById(id)).getText());
		}
		View d = a.getWindow().getDecorView();
		// setup has laid out the window, so the decor view already has its full size here.
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		File png = new File(System.getProperty("png", "target/start.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so Android ignores the quality value of 100.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png);
	}
}
