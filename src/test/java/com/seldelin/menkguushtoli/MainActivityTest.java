/*
 * Runs MainActivity as the launcher starts it and drives the search screen through its widgets.
 * Typing fills the list and switches the ViewSwitcher, while clean, back, a row tap and the about
 * button are checked by their effects. launch and search are public and static because
 * DetailActivityTest reuses them to reach an entry. setUp launches a fresh activity before each
 * test, and the first test confirms that this launch copies guush.db to external storage.
 * failedCopyLeavesNoDatabaseBehind then makes that copy fail.
 */
package com.seldelin.menkguushtoli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.seldelin.detailpage.DetailActivity;
import com.seldelin.utils.ReadFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private EditText editText;
	private ListView listView;
	private ViewSwitcher viewSwitcher;

	/** Starts the manifest's launcher activity, as the app starts. */
	public static MainActivity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.seldelin.menkguushtoli");
		// Fails early if the manifest's launcher is not MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** Types a query and returns the keys listed, top first. */
	public static List<String> search(MainActivity activity, String text) {
		((EditText) activity.findViewById(R.id.editText1)).setText(text);
		// Any work that the text change queued on the main looper runs here, before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) activity.findViewById(R.id.listView1);
		List<String> keys = new ArrayList<>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// Each row is fetched fresh with a null convertView. The cast holds because the row's
			// root view is the key's text view.
			TextView row = (TextView) listView.getAdapter().getView(i, null, listView);
			keys.add(row.getText().toString());
		}
		return keys;
	}

	@Before
	public void setUp() {
		activity = launch();
		editText = (EditText) activity.findViewById(R.id.editText1);
		listView = (ListView) activity.findViewById(R.id.listView1);
		viewSwitcher = (ViewSwitcher) activity.findViewById(R.id.viewSwitcher1);
	}

	@Test
	public void startCopiesTheDatabaseAndShowsTheSearchScreen() throws Exception {
		byte[] copy = Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory()
				.getPath(), "GuushToli", "1.0guush.db"));
		try (InputStream asset = activity.getAssets().open("guush.db")) {
			assertArrayEquals(asset.readAllBytes(), copy);
		}
		// Child 0 of the switcher is the screen shown before any query.
		assertEquals(0, viewSwitcher.getDisplayedChild());
		assertEquals(0, listView.getAdapter().getCount());
	}

	@Test
	public void failedCopyLeavesNoDatabaseBehind() {
		// This is the file that launch in setUp wrote. Deleting it must succeed so that the copy
		// starts from nothing.
		File copy = new File(Environment.getExternalStorageDirectory(), "GuushToli/1.0guush.db");
		assertTrue(copy.delete());
		// The wrapper keeps the activity but hands out the system's assets, which hold no
		// guush.db, so opening the asset fails.
		Context noAssets = new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		assertThrows(IOException.class, () -> new ReadFileUtil(noAssets).copyDb2SD());
		// After the IOException, no partly written file may remain at the path.
		assertFalse(copy.exists());
	}

	@Test
	public void searchListsMatchingKeysShortestFirst() {
		// Results come shortest first, and a non-blank query shows child 1.
		assertEquals(List.of("你", "你好", "你好吗"), search(activity, "你"));
		assertEquals(1, viewSwitcher.getDisplayedChild());
		// Surrounding spaces are trimmed before matching, and 你 itself no longer matches.
		assertEquals(List.of("你好", "你好吗"), search(activity, " 你好 "));
		// A query that finds nothing still shows child 1, with an empty list.
		assertEquals(List.of(), search(activity, "猫"));
		assertEquals(1, viewSwitcher.getDisplayedChild());
	}

	@Test
	public void blankQueryEmptiesTheList() {
		search(activity, "学");
		// A blank query empties the list and returns to child 0, unlike a query that only finds
		// nothing.
		assertEquals(List.of(), search(activity, "   "));
		assertEquals(0, viewSwitcher.getDisplayedChild());
	}

	@Test
	public void cleanEmptiesFieldAndList() {
		search(activity, "好");
		activity.findViewById(R.id.clean).performClick();
		assertEquals("", editText.getText().toString());
		assertEquals(0, listView.getAdapter().getCount());
		assertEquals(0, viewSwitcher.getDisplayedChild());
	}

	@Test
	public void backClearsTextFirstThenLeaves() {
		search(activity, "好");
		pressBack();
		assertEquals("", editText.getText().toString());
		assertEquals(0, listView.getAdapter().getCount());
		// The first back press clears the query instead of leaving.
		assertFalse(activity.isFinishing());
		pressBack();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Both down and up are sent, as a real key press does.
	 */
	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tappedRowOpensItsEntry() {
		search(activity, "你好");
		// Row 1 of the 你好 results is 你好吗, because results come shortest first. Its extras give its
		// entry's location, 256, and length, 144.
		listView.getAdapter().getView(1, null, listView).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("你好吗", started.getStringExtra("key"));
		assertEquals(256, started.getIntExtra("location", -1));
		assertEquals(144, started.getIntExtra("length", -1));
	}

	@Test
	public void aboutOpensAndItsBackCloses() {
		activity.findViewById(R.id.about).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		// The intent from the tap starts AboutActivity, whose back control must finish it with the
		// slide-out-right exit.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		about.findViewById(R.id.back).performClick();
		assertTrue(about.isFinishing());
		assertEquals(R.anim.slide_out_right,
				shadowOf(about).getPendingTransitionExitAnimationResourceId());
	}
}
