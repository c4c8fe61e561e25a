/*
 * Robolectric tests that walk the app from the launcher through the splash and start-up screens to
 * the course list and a lesson page, on a 1280x720 landscape screen unless a test overrides it.
 * The helpers chain together: startUp lets the splash timer run, next builds whatever the previous
 * screen started, and press sends remote keys. The screens share state through static fields of
 * tools, which the tests read directly.
 */
package cn.lanbedor.iptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import cn.lanbedor.liteSX.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Splash, start-up, course list and lesson page, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppTest {
	static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.lanbedor.liteSX");
	}

	/** Builds the activity that the given one started last, as Android would. */
	static Activity next(Activity from) throws Exception {
		// Consumes a start request recorded on from; if from started nothing, the intent is null
		// and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Passing the intent along keeps its extras, such as lid and vid, visible to the new
		// screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Activity startUp() throws Exception {
		Activity flash = Robolectric.buildActivity(FlashActivity.class, launcher()).setup().get();
		// 1500 ms is the splash delay: the first test sees no start after 1400 ms and sees
		// MainActivity after 100 ms more.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		return next(flash);
	}

	static ListActivity openList() throws Exception {
		return (ListActivity) next(startUp());
	}

	static void press(Activity a, int... codes) {
		// Only key-down events are sent, one per code in the given order, with no key-up after
		// them.
		for (int code : codes) a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	static int[] visible(Activity a, int... ids) {
		List<Integer> shown = new ArrayList<>();
		for (int id : ids) if (a.findViewById(id).getVisibility() == View.VISIBLE) shown.add(id);
		// The result keeps the argument order, so visible(a, 101, 102, 103) with only 103 shown
		// gives {103}, and with none shown gives an empty array.
		return shown.stream().mapToInt(Integer::intValue).toArray();
	}

	static AlertDialog assertNotice() {
		// Fails unless the latest dialog is showing the shared notice text; dismissing it lets
		// later keys reach the activity, and a later notice can be told apart with assertNotSame.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(tools.noticeStr, shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		return dialog;
	}

	@Test
	public void launcherShowsSplashThenOpensStartUp() {
		Intent intent = launcher();
		assertEquals(FlashActivity.class.getName(), intent.getComponent().getClassName());
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
		// At mdpi one dp is one pixel, so the 1280dp by 720dp qualifier gives 1280 by 720 pixels,
		// which the splash stores.
		assertEquals(1280, tools.mScreenWidth);
		assertEquals(720, tools.mScreenHeight);
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(flash).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(),
				shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(flash.isFinishing());
	}

	@Test
	public void startUpLoadsClickKeepsDeviceIdAndOpensList() throws Exception {
		Activity main = startUp();
		Activity list = next(main);
		assertTrue(main.isFinishing());
		assertTrue(list instanceof ListActivity);
		String id = tools.myuuid;
		assertNotNull(id);
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(shadowOf(tools.btnPlayer).wasResourcePlayed(R.raw.button1));

		// With the field cleared, starting again must read the id back from preferences rather
		// than make a new one.
		tools.myuuid = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(id, tools.myuuid);
	}

	@Test
	public void courseListMovesHighlightAndOpensLessonOrNotice() throws Exception {
		ListActivity list = openList();
		// One Left leaves 101 lit; three Rights then reach 103 in two steps and the third is held
		// there, so the highlight stops at both ends.
		press(list, KeyEvent.KEYCODE_DPAD_LEFT);
		assertArrayEquals(new int[] {101}, visible(list, 101, 102, 103));
		press(list, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertArrayEquals(new int[] {103}, visible(list, 101, 102, 103));
		press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		assertNotice();
		assertNull(shadowOf(list).getNextStartedActivity());

		// From 103, Left then centre opens the lesson page for the second item with lid 5, and the
		// list stays open until Back.
		press(list, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent cat = shadowOf(list).getNextStartedActivity();
		assertEquals(CatActivity.class.getName(), cat.getComponent().getClassName());
		assertEquals(5, cat.getIntExtra("lid", 0));
		assertFalse(list.isFinishing());
		press(list, KeyEvent.KEYCODE_BACK);
		assertTrue(list.isFinishing());
	}

	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
	public void picturesScaleFromDesignToAFullHdScreen() throws Exception {
		ListActivity list = openList();
		assertEquals(1920, tools.mScreenWidth);
		assertEquals(1080, tools.mScreenHeight);
		// list_l4 is 260x340 design pixels, centred on (323, 317).
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) list.findViewById(1).getLayoutParams();
		// At 1920/1280 = 1.5 the design size 260x340 becomes 390x510, and the centre (323, 317)
		// becomes (484.5, 475.5), kept as (484, 475); x and y are that centre less half the scaled
		// size, 195 and 255.
		assertArrayEquals(new int[] {390, 510, 484 - 195, 475 - 255}, new int[] {lp.width, lp.height, lp.x, lp.y});
		// Swapping its picture by id keeps it centred on the same spot.
		tools.changePicF(list, R.raw.list_l4_check, 0, list.findViewById(1), 0.5, 0.5);
		lp = (AbsoluteLayout.LayoutParams) list.findViewById(1).getLayoutParams();
		assertArrayEquals(new int[] {484 - 195, 475 - 255}, new int[] {lp.x, lp.y});
	}

	@Test
	public void lessonPageChangesRowAndOpensClass() throws Exception {
		ListActivity list = openList();
		press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		CatActivity cat = (CatActivity) next(list);
		// Right then centre on the top row shows the notice, with none of the class highlights 12
		// to 14 lit.
		press(cat, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		AlertDialog first = assertNotice();
		assertArrayEquals(new int[0], visible(cat, 12, 13, 14));

		// Two Downs and a Left end on the first class, 12; three Rights pass 13 and are held at
		// 14.
		press(cat, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		assertArrayEquals(new int[] {12}, visible(cat, 12, 13, 14));
		press(cat, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertArrayEquals(new int[] {14}, visible(cat, 12, 13, 14));
		press(cat, KeyEvent.KEYCODE_DPAD_CENTER);
		// The third class starts the player with lid 4 and vid 3.
		Intent play = shadowOf(cat).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(4, play.getIntExtra("lid", 0));
		assertEquals(3, play.getIntExtra("vid", 0));

		press(cat, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
		assertArrayEquals(new int[0], visible(cat, 12, 13, 14));
		press(cat, KeyEvent.KEYCODE_DPAD_CENTER);
		assertNotSame(first, assertNotice());
		press(cat, KeyEvent.KEYCODE_BACK);
		assertTrue(cat.isFinishing());
	}
}
