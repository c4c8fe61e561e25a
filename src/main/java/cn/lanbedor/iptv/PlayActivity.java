/*
 * Plays one video chosen by the "vid" and "lid" extras. One second after creation, a background
 * thread asks the server for the stream address through post. The reply goes back to the main
 * thread, which finishes the activity when there is no reply and otherwise starts the video view
 * on that address. A czControllView over the video gets the D-pad and Enter keys, but only after
 * the player reports it is prepared. Back must be pressed twice within two seconds to leave.
 */
package cn.lanbedor.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lanbedor.liteSX.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PlayActivity extends Activity {
	private AbsoluteLayout mainLayout;
	private AbsoluteLayout self;
	private ImageView loadingImg;
	private ImageView bufloading;
	private int mcid;
	private int mlid = 6;
	private Boolean bShowToast = false;
	private Boolean mPrepared = false;
	private CzVideoView videoview;
	private czControllView czcv;
	private String videoUrl;

	/**
	 * Shows the buffering image when the player reports that buffering has started and hides it
	 * when buffering ends; this listener is attached only inside onPrepared.
	 */
	public MediaPlayer.OnInfoListener onInfo = new MediaPlayer.OnInfoListener() {
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				bufloading.setVisibility(View.VISIBLE);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:  
				bufloading.setVisibility(View.INVISIBLE);
				break;
			}
			return false;  
		}
	};
	
	/**
	 * Created on the main thread during field initialisation, so every Runnable posted to it,
	 * including the reply from the network thread, runs where the views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler();
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout = new AbsoluteLayout(this);
		self = new AbsoluteLayout(this);
		setContentView(mainLayout);
		mainLayout.addView(self);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras; a missing "vid" or "lid" reads as 0, so the field
		// default of 6 for mlid is always overwritten here.
		mcid = bundle.getInt("vid");
		mlid = bundle.getInt("lid");
		videoview = new CzVideoView(this);
		self.addView(videoview);
		// Waits one second, then runs the request on a new thread because post blocks on network
		// I/O; the result is handed over through the shared field videoUrl, which is read back
		// inside the handler post.
		handler.postDelayed(new Runnable() {
			public void run() {
				new Thread() {
					public void run() {
						// While the request runs, policy violations are logged rather than fatal;
						// the policy is relaxed to permitAll once the reply is in.
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
								.detectDiskReads().detectDiskWrites().detectAll()
								// 可以包含磁盘读写之外的其他问题，如网络延时等等
								.penaltyLog().build();
						StrictMode.setThreadPolicy(policy);
						videoUrl = post("func=51&uuid=" + tools.myuuid + "&lid="+mlid+"&cid=" + mcid);
						StrictMode.ThreadPolicy permitPolicy = new StrictMode.ThreadPolicy.Builder()
								.permitAll().build();
						StrictMode.setThreadPolicy(permitPolicy);
						handler.post(new Runnable() {
							public void run() {
								// A null result means the request threw or the status was not 200;
								// the activity then closes without playing.
								if (videoUrl == null) {
									finish();
									System.gc();
								} else {
									videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(MediaPlayer mp) {
											finish();
											overridePendingTransition(R.anim.push_right_in,
													R.anim.push_right_out);
											System.gc();
										}
									});

									videoview.setVideoURI(Uri.parse(videoUrl + "?uuid=" + tools.myuuid));
									videoview.requestFocus();
									videoview.start();
									// The prepared listener is set after start; it only hides the
									// loading image, enables key handling through mPrepared and
									// attaches onInfo.
									videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
										public void onPrepared(MediaPlayer mp) {
											mPrepared = true;
											loadingImg.setVisibility(View.INVISIBLE);
											mp.setOnInfoListener(onInfo);
										}
									});
								}
							}
						});
					}
				}.start();
			}
		}, 1000);
		
		// The control overlay drives the same video view through mPlayer and is added after it, so
		// it draws on top; its once-a-second tick starts inside initData.
		czcv = new czControllView(this);
		czcv.initData();
		czcv.mPlayer = videoview;
		self.addView(czcv);
		// Both images are added last so they sit above the overlay; loadingImg stays until
		// onPrepared, and bufloading starts hidden.
		loadingImg = tools.addPicF(this,640, 360, R.drawable.resloading, -1, self, 0.5, 0.5);
		bufloading = tools.addPicF(this,640, 360, R.drawable.bufferloading, -1, self, 0.5, 0.5);
		bufloading.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Navigation keys are ignored until the player is prepared, since the overlay seeks and
		// reads the duration; Back is handled either way.
		if (mPrepared)
			procKeyCode(keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alertOut();
		}
		return false;
	}

	/**
	 * The first press shows a toast and arms bShowToast for two seconds; a second press inside
	 * that window finishes with the slide-right animation, and any exception from finishing is
	 * swallowed.
	 */
	private void alertOut() {
		if (bShowToast) {
			try {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);

			} catch (Exception e) {

			}
		} else {
			Toast.makeText(this, "再次点击，退出视频", Toast.LENGTH_SHORT).show();
			bShowToast = true;
			handler.postDelayed(new Runnable() {
				public void run() {
					bShowToast = false;
				}
			}, 2000);

		}
	}
	
	private void procKeyCode(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			onKeyPressLeft();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			onKeyPressRight();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			onKeyPressOK();
			break;
		case KeyEvent.KEYCODE_ENTER:
			onKeyPressOK();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			onKeyPressDown();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			onKeyPressUp();
			break;
		}
	}
	
	private void onKeyPressOK() {
		czcv.procEnter();
	}

	private void onKeyPressRight() {
		czcv.procRight();
	}

	private void onKeyPressLeft() {
		czcv.procLeft();
	}

	private void onKeyPressDown() {
		czcv.procDown();
	}

	private void onKeyPressUp() {
		czcv.procUp();
	}
	/**
	 * Sends a blocking HTTP GET with pars as the query string and returns the body only for status
	 * 200; any other status or an exception gives null. Each call makes its own client, and its
	 * connection manager is shut down in every case. Must be called off the main thread.
	 */
	public String post(String pars) {
		HttpGet request = new HttpGet("http://video-api.example/index.aspx?" + pars);
		System.out.println("par:" + pars);
		HttpResponse response;
		String strResult = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(response.getEntity());
				System.out.println("rrr:" + strResult);
			}
		} catch (Exception e) {
			System.out.println("error occurs");
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return strResult;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clears the shared flag tools.islife while paused; onResume sets it again.
		tools.islife = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		tools.islife = true;
	}
}
