/*
 * Drives DetailActivity through the app's real path. Each entry test launches MainActivity,
 * searches, taps the first listed row and starts DetailActivity from the intent that the tap
 * produced. The entry is then checked through the HTML last loaded into the mglwebview and
 * xmglwebview WebViews, and through the pager buttons and back handling. Two further tests need no
 * activity: one checks ReadFileUtil's copy of diction.dat and the other an AESUtil encrypt and
 * decrypt round trip.
 */
package com.seldelin.detailpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldelin.aes.AESUtil;
import com.seldelin.menkguushtoli.MainActivity;
import com.seldelin.menkguushtoli.MainActivityTest;
import com.seldelin.menkguushtoli.R;
import com.seldelin.utils.ReadFileUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/** Searches for key from the app's start and opens the first row listed. */
	private static DetailActivity open(String key) {
		MainActivity main = MainActivityTest.launch();
		MainActivityTest.search(main, key);
		ListView listView = (ListView) main.findViewById(R.id.listView1);
		// A null convertView makes the adapter inflate a fresh row with its listener, and
		// performClick fires that listener. Robolectric records the started intent instead of
		// launching it.
		listView.getAdapter().getView(0, null, listView).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// setup runs create, start and resume, so the views are filled before any assertion reads
		// them.
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	private static String html(DetailActivity activity, int id) {
		// The shadow keeps only the data of the last loadDataWithBaseURL call, so only the most
		// recent load is checked.
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void entryShowsKeyAndBothTextsOfEachGroup() {
		DetailActivity activity = open("你好吗");
		assertEquals("你好吗", ((TextView) activity.findViewById(R.id.key)).getText().toString());
		String mgl = html(activity, R.id.mglwebview);
		// On the first page each key of a group stands between the same two marker characters and
		// is followed by a line break, and both 你好吗 and 吗 must appear.
		assertTrue(mgl.contains("\ue257你好吗\ue258<br>"));
		assertTrue(mgl.contains("\ue257吗\ue258<br>"));
		assertTrue(mgl.contains("<div style=\"color:#0000ff;padding-left:1px;\">"));
		assertTrue(mgl.endsWith("</div></div></body></html>"));
		String xmgl = html(activity, R.id.xmglwebview);
		assertTrue(xmgl.contains("[你好吗]<br>"));
		assertTrue(xmgl.contains("[吗]<br>"));
		assertTrue(xmgl.contains("сайн байна уу"));
		assertFalse(xmgl.contains("\0"));
	}

	@Test
	public void numberedSensesGetABoxEach() {
		DetailActivity activity = open("你好");
		String mgl = html(activity, R.id.mglwebview);
		// A split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// exact number of occurrences. For example, "a M b M" splits into 3 pieces, giving 2.
		assertEquals(2, mgl.split("margin:10px 10px 20px 10px", -1).length - 1);
		assertTrue(mgl.contains("<div style=\"color:#bb0000;\"><span style=\"color:#2e892e;\">"
				+ "\ue2a5</span></div>"));
		String xmgl = html(activity, R.id.xmglwebview);
		assertEquals(2, xmgl.split("margin:10px 10px 20px 10px", -1).length - 1);
		assertTrue(xmgl.contains("<div style=\"color:#bb0000;\"><span style=\"color:#2e892e;\">"
				+ "сайн уу</span></div>"));
		// Only the second sense carries its number ②, since the first sense's line has nothing
		// before the span.
		assertTrue(xmgl.contains("<div style=\"color:#bb0000;\">②<span style=\"color:#2e892e;\">"
				+ "амар</span></div>"));
	}

	@Test
	public void buttonsSelectPagesAndTheCursorSlides() {
		DetailActivity activity = open("好");
		ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
		activity.findViewById(R.id.xmglbtn).performClick();
		// Idling runs any work that the click queued on the main looper before the page and the
		// cursor are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, viewPager.getCurrentItem());
		assertTrue(activity.findViewById(R.id.cursor).getAnimation() instanceof TranslateAnimation);
		activity.findViewById(R.id.mglbtn).performClick();
		// The switch back to page 0 is checked straight away, without idling.
		assertEquals(0, viewPager.getCurrentItem());
	}

	@Test
	public void backButtonAndBackKeyFinish() {
		DetailActivity activity = open("学生");
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.slide_out_right,
				shadowOf(activity).getPendingTransitionExitAnimationResourceId());

		// A second entry is opened because the first activity is already finishing.
		activity = open("学习");
		// Only the down event is sent, so the activity must finish on key down, not on release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dictionaryCopiesToExternalStorage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// copyDt2SD returns the path of the copy it wrote, and that file is compared byte for byte
		// with the asset.
		String path = new ReadFileUtil(context).copyDt2SD();
		try (InputStream asset = context.getAssets().open("diction.dat")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(Paths.get(path)));
		}
	}

	@Test
	public void encryptThenDecryptGivesTheInputBack() {
		byte[] plain = "蒙古文 Монгол бичиг".getBytes(StandardCharsets.UTF_8);
		// The string is 33 UTF-8 bytes (9 + 1 + 12 + 1 + 10), so copyOf cuts it to 32, the length
		// that both calls take.
		plain = Arrays.copyOf(plain, 32);
		byte[] encrypted = new byte[32];
		byte[] decrypted = new byte[32];
		assertEquals(32, AESUtil.Encrypt(encrypted, plain, 32));
		// The output must differ from the input, so a call that returned a plain copy would not
		// pass.
		assertFalse(Arrays.equals(plain, encrypted));
		assertEquals(32, AESUtil.Decrypt(encrypted, decrypted, 32));
		assertArrayEquals(plain, decrypted);
	}
}
