/*
 * Resolves the launcher activity from the manifest the way the system does, starts it under
 * Robolectric, and checks that it is StartMenu. It then draws the window's decor view into a
 * bitmap and saves it as a PNG file under target.
 */
package info.lx137.abcxiaoxueenglish1a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as Android does: the launcher activity named in the manifest, drawn into
 * target/start.png. Run alone with: mvn -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	@Test
	public void launcherStartsAndDraws() throws Exception {
		// Robolectric's media player needs information for each source; every source gets a 60000
		// ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Reading the launcher from the manifest means the test fails if another activity becomes
		// the launcher.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		assertEquals(StartMenu.class, type);
		// setup runs create, start, postCreate, resume and visible, so the decor has been laid out
		// and has a size to draw.
		Activity activity = Robolectric.buildActivity(type, launch.setClassName(info.activityInfo.packageName,
				info.activityInfo.name)).setup().get();
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws on a width or height of 0, so this line also checks that layout ran.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// compress returns false if encoding fails; the quality of 100 has no effect on PNG.
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("StartMenu drawn to " + png);
	}
}
