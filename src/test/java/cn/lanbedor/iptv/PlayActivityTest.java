/*
 * Robolectric tests of PlayActivity, reached from lesson 4's page, with StandInServer holding only
 * 4_2.mp4, so class 2 has a video and class 1 has none. open walks the screens and builds the
 * player from the intent the lesson page started. answered waits for the server's reply to reach
 * the player, and part picks the player's views by position. The tests cover the requested
 * address, the loading and buffering pictures, closing, the double Back, seeking, pausing, volume,
 * timer clean-up and progress drawing.
 */
package cn.lanbedor.iptv;

import static cn.lanbedor.iptv.AppTest.next;
import static cn.lanbedor.iptv.AppTest.openList;
import static cn.lanbedor.iptv.AppTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lanbedor.liteSX.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stubs.StandInServer;

/** A class's video, asked of the stand-in video server, and the player's controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayActivityTest {
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		File folder = Files.createTempDirectory("videos").toFile();
		// Only the file's presence matters: the server answers with its address, and play(1)
		// closes because 4_1.mp4 is absent.
		Files.write(new File(folder, "4_2.mp4").toPath(), new byte[] {1, 2, 3});
		server = StandInServer.start(folder);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** Opens lesson 4's class from its page as a viewer would, and waits the player's 1 s. */
	private static ActivityController<PlayActivity> open(int classNo) throws Exception {
		ListActivity list = openList();
		press(list, KeyEvent.KEYCODE_DPAD_CENTER);
		CatActivity cat = (CatActivity) next(list);
		press(cat, KeyEvent.KEYCODE_DPAD_DOWN);
		// After Down, classNo - 1 Rights pick the class, so play(2) asks the server for 4_2.
		for (int i = 1; i < classNo; i++) press(cat, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(cat, KeyEvent.KEYCODE_DPAD_CENTER);
		ActivityController<PlayActivity> player =
				Robolectric.buildActivity(PlayActivity.class, shadowOf(cat).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		return player;
	}

	/** Waits until the server's answer has reached the player: a video to play, or none. */
	private static PlayActivity answered(PlayActivity play) throws Exception {
		ShadowVideoView video = shadowOf((VideoView) part(play, 0));
		// The server replies on its own thread, so this sleeps 10 ms at a time for up to about 5 s
		// and idles the main looper so that a posted reply is handled. It stops once a video
		// address is set or the player is closing.
		for (int i = 0; i < 500 && video.getVideoURIString() == null && !play.isFinishing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return play;
	}

	private static PlayActivity play(int classNo) throws Exception {
		return answered(open(classNo).get());
	}

	/** The player's layer: the video, the controls, the loading and the buffering pictures. */
	private static View part(PlayActivity play, int index) {
		// The parts sit two levels below the content view, in the order the comment above lists
		// them.
		ViewGroup main = (ViewGroup) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
		return ((ViewGroup) main.getChildAt(0)).getChildAt(index);
	}

	private static int dotCentre(View dot) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) dot.getLayoutParams();
		return lp.x + lp.width / 2;
	}

	@Test
	public void playsTheServersAddressAndClosesAtTheEnd() throws Exception {
		PlayActivity play = play(2);
		ShadowVideoView video = shadowOf((VideoView) part(play, 0));
		// StandInServer builds the address from the Host header, and the player adds the device id
		// as uuid.
		assertEquals("http://video-api.example/4_2.mp4?uuid=" + tools.myuuid, video.getVideoURIString());
		View loading = part(play, 2);
		View buffering = part(play, 3);
		assertEquals(View.VISIBLE, loading.getVisibility());

		MediaPlayer mp = new MediaPlayer();
		// The listeners are called directly: prepared hides the loading picture, and buffering
		// start and end show and hide the buffering one.
		video.getOnPreparedListener().onPrepared(mp);
		assertEquals(View.INVISIBLE, loading.getVisibility());
		shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.VISIBLE, buffering.getVisibility());
		shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertEquals(View.INVISIBLE, buffering.getVisibility());

		assertFalse(play.isFinishing());
		video.getOnCompletionListener().onCompletion(mp);
		assertTrue(play.isFinishing());
	}

	@Test
	public void closesWhenTheClassHasNoVideo() throws Exception {
		// 4_1.mp4 is missing, so the server's 404 makes the player close.
		assertTrue(play(1).isFinishing());
	}

	@Test
	public void screenAnswersKeysWhileTheServerIsSlow() throws Exception {
		CountDownLatch answer = new CountDownLatch(1);
		// HttpServer picks the longest matching context, so this one takes /index.aspx from the
		// default handler; it holds each request until the latch opens or 5 s pass, then answers
		// 404.
		server.createContext("/index.aspx", exchange -> {
			try {
				answer.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		try {
			PlayActivity play = open(2).get();
			// Back gets the toast while the request is still held, so keys do not wait on the
			// network.
			press(play, KeyEvent.KEYCODE_BACK);
			assertEquals("再次点击，退出视频", ShadowToast.getTextOfLatestToast());
			assertFalse(play.isFinishing());
			answer.countDown();
			assertTrue(answered(play).isFinishing());
		} finally {
			// Removed in finally so that a failure here cannot leave later tests with the slow
			// handler on the shared server.
			server.removeContext("/index.aspx");
		}
	}

	@Test
	public void secondBackWithinTwoSecondsCloses() throws Exception {
		PlayActivity play = play(2);
		press(play, KeyEvent.KEYCODE_BACK);
		assertEquals("再次点击，退出视频", ShadowToast.getTextOfLatestToast());
		// After a full 2000 ms the next Back counts as a first press again and only warns; the one
		// straight after it closes.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		press(play, KeyEvent.KEYCODE_BACK);
		assertFalse(play.isFinishing());
		press(play, KeyEvent.KEYCODE_BACK);
		assertTrue(play.isFinishing());
	}

	@Test
	public void controlsSeekPauseAndChangeVolume() throws Exception {
		PlayActivity play = play(2);
		VideoView player = (VideoView) part(play, 0);
		shadowOf(player).setDuration(100000);
		shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
		czControllView bar = (czControllView) part(play, 1);
		TextView label = (TextView) bar.findViewById(5);
		View dot = bar.starImg;

		// The first Right only shows the bar, and the position stays 0.
		press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, bar.self.getVisibility());
		assertEquals(0, player.getCurrentPosition());
		int dotAtStart = dotCentre(dot);
		// Each further Right seeks 30 s, here from 0 to 30000 ms, which is 30 on the 0 to 100 bar
		// and 00:30 of 01:40 in the label.
		press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(30000, player.getCurrentPosition());
		assertEquals(30, bar.progress.m_nProgress);
		assertEquals("00:30/01:40", label.getText().toString());
		// Three more Rights reach 60000, 90000 and then 100000, held at the duration, which moves
		// the dot by the bar's full width.
		press(play, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(100000, player.getCurrentPosition());
		assertEquals(100, bar.progress.m_nProgress);
		assertEquals(dotAtStart + bar.progress.getProWidth(), dotCentre(dot));
		// Four Lefts go to 70000, 40000, 10000 and then 0, held at the start.
		press(play, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
				KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, player.getCurrentPosition());
		assertEquals(0, bar.progress.m_nProgress);

		// After Down, centre pauses and shows the pause picture; while paused, the bar is still up
		// 6 s later.
		press(play, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, bar.pauseImg.getVisibility());
		ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, bar.self.getVisibility());
		press(play, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(player.isPlaying());
		assertEquals(View.INVISIBLE, bar.pauseImg.getVisibility());

		AudioManager audio = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
		// Volume is set in fifteenths of the stream's maximum, starting at 7 steps. After Right
		// and centre open the display, one Right adds a step and two Lefts leave 6 steps, which
		// the display shows as 6.
		int step = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 15;
		int volume = 7 * step;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		press(play, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, bar.volumeShow.getVisibility());
		press(play, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(volume + step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(play, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(volume - step, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(6, bar.volumeShow.m_curVolumn);
		press(play, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.INVISIBLE, bar.volumeShow.getVisibility());

		// With no key since the last centre, the bar is still up after 4 s and gone by 6 s.
		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, bar.self.getVisibility());
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, bar.self.getVisibility());
	}

	@Test
	public void controlBarStopsTickingWhenThePlayerIsGone() throws Exception {
		ActivityController<PlayActivity> player = open(2);
		answered(player.get());
		// Once the player is destroyed, 10 s of idling leaves nothing scheduled, so the bar's
		// repeating updates end with the screen.
		player.pause().stop().destroy();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
	}

	@Test
	public void progressBarsDrawTheirHighlightOverTheFill() {
		Context context = RuntimeEnvironment.getApplication();
		czProgress bar = new czProgress(context);
		bar.setBmps(R.drawable.controller_probarbg, R.drawable.controller_probar, 0);
		bar.setLightPro(R.drawable.controller_probar);
		bar.m_bOpenLight = true;
		bar.m_nProgress = 50;
		czProgress2 bar2 = new czProgress2(context);
		bar2.setBmps(R.drawable.controller_probarbg, R.drawable.controller_probar, 0);
		bar2.setLightPro(R.drawable.controller_probar);
		bar2.m_bOpenLight = true;
		bar2.m_nProgress = 50;
		for (View view : new View[] {bar, bar2}) {
			List<Bitmap> parts = new ArrayList<>();
			// Only this drawBitmap overload is recorded; each bar at 50 with its light on must
			// draw exactly two bitmaps.
			view.draw(new Canvas() {
				@Override
				public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
					parts.add(bitmap);
				}
			});
			assertEquals("fill and highlight", 2, parts.size());
		}
	}
}
