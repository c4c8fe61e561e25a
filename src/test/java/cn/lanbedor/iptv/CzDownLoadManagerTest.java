/*
 * Robolectric tests of CzDownLoadManager against StandInServer, which serves a temporary folder
 * holding one 5000-byte package named after tools.packFileName. Each download is started from the
 * course list screen, and its handler messages are collected on the main looper. Each test then
 * checks the saved bytes, the sizes, the message order and the installer request. A missing file
 * and a missing network each end in message -1.
 */
package cn.lanbedor.iptv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/** A package fetched from the stand-in download server and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class CzDownLoadManagerTest {
	/**
	 * Filled once with seed 7, so every run serves and compares the same bytes.
	 */
	private static final byte[] PACKAGE = new byte[5000];
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		File folder = Files.createTempDirectory("downloads").toFile();
		new Random(7).nextBytes(PACKAGE);
		Files.write(new File(folder, tools.packFileName + ".apk").toPath(), PACKAGE);
		server = StandInServer.start(folder);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private final List<Integer> messages = new ArrayList<>();

	/** Starts a download of name from a screen of the app and waits for its messages. */
	private CzDownLoadManager download(Activity activity, String name) throws Exception {
		CzDownLoadManager dm = new CzDownLoadManager(activity);
		dm.setDownLoadMsgHandle(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		});
		dm.downFileByName(name);
		// The download finishes off the test thread, so this polls every 10 ms for up to about 10
		// s, then idles the main looper to deliver the messages queued for the handler.
		for (int i = 0; dm.isDownLoading && i < 1000; i++) Thread.sleep(10);
		ShadowLooper.idleMainLooper();
		assertFalse(dm.isDownLoading);
		return dm;
	}

	@Test
	public void savesThePackageReportsProgressAndOpensTheInstaller() throws Exception {
		Activity activity = AppTest.openList();
		CzDownLoadManager dm = download(activity, tools.packFileName);
		File saved = new File(CzDownLoadManager.getSaveDir() + tools.packFileName + ".apk");
		assertArrayEquals(PACKAGE, Files.readAllBytes(saved.toPath()));
		assertTrue(dm.isFileExise(tools.packFileName + ".apk"));
		assertEquals(5000, dm.curDownFileSize);
		assertEquals(5000, dm.curDownTotalSize);

		// The expected order is 0 at the start, then a run of 1s as blocks arrive (at least five
		// for 5000 bytes), then 2 when done.
		assertEquals(0, (int) messages.get(0));
		assertEquals(2, (int) messages.get(messages.size() - 1));
		List<Integer> blocks = messages.subList(1, messages.size() - 1);
		assertTrue(blocks.size() >= 5);
		for (int what : blocks) assertEquals(1, what);

		// The finished package goes to the installer as an ACTION_VIEW of the saved file with the
		// package MIME type.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void failedFetchOrNoNetworkSendsMinusOne() throws Exception {
		Activity activity = AppTest.openList();
		// The server has no such file, so the start message is followed by -1 and no installer
		// opens.
		download(activity, "missing");
		assertEquals(List.of(0, -1), messages);
		assertNull(shadowOf(activity).getNextStartedActivity());

		messages.clear();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network nothing is fetched: a toast asks the user to check the network,
		// and only -1 arrives.
		shadowOf(cm).setActiveNetworkInfo(null);
		download(activity, tools.packFileName);
		assertEquals("下载失败,请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(-1), messages);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
