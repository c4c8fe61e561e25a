/*
 * Draws a playback control bar over the video and turns key calls into seek, pause/resume and
 * volume actions. A row/column cursor picks the target. Row 0 is the progress bar, where left and
 * right seek by 30 seconds. Row 1 holds the pause button (column 0) and the volume button (column
 * 1). showtime is -1 while the bar is hidden and is ticked once a second by downHandler, which
 * also refreshes the time label and progress dot and hides the bar after five idle ticks. initData
 * must run before any key method, and the owner must set mPlayer.
 */
package cn.lanbedor.iptv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanbedor.liteSX.R;

import java.util.Formatter;
import java.util.Locale;

public class czControllView extends AbsoluteLayout {
	AudioManager mAudioManager;
	AbsoluteLayout self;
	/**
	 * Selected button on row 1: 0 is stop/play and 1 is volume; it is kept within 0..1.
	 */
	private int column = 0;
	/**
	 * 0 selects the progress bar and 1 the button row; it is kept within 0..1.
	 */
	private int row = 0;
	/**
	 * -1 means hidden; otherwise it counts seconds since the last key, advancing only while not
	 * paused.
	 */
	private int showtime = -1;
	private TextView mEndTime;
	/**
	 * While true, left and right change the stream volume instead of moving or seeking, and up and
	 * down are ignored.
	 */
	private boolean isControllVoice = false;
	/**
	 * Backing buffer of mFormatter; stringForTime empties it before each format so earlier text
	 * does not accumulate.
	 */
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	/**
	 * Assigned directly by the owning activity after construction; key handlers and every tick
	 * read it.
	 */
	CzVideoView mPlayer;
	czVolumnShow volumeShow;
	czProgress progress;
	View starImg;
	View pauseImg;
	public boolean isPause = false;
	/**
	 * Plain and highlighted (suffix 2 or "l" drawable) images that checkState and procEnter swap
	 * onto child views by id.
	 */
	Bitmap bmpStop1;
	Bitmap bmpVo1;
	Bitmap bmpPlay1;
	Bitmap bmpPlay2;
	Bitmap bmpbg1, bmpbg2;
	Bitmap sbtn1, sbtn2;
	Bitmap bmpStop2, bmpVo2;

	@SuppressLint("HandlerLeak")
	private Handler downHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					if (showtime != -1) {
						// While paused the counter stays put, so the bar stays visible until
						// playback resumes.
						if (!isPause) {
							showtime++;
							if (mPlayer != null) {
								mEndTime.setText(stringForTime(mPlayer
										.getCurrentPosition())
										+ "/"
										+ stringForTime(mPlayer.getDuration()));
								refreshProgress();
							}
							// Example: a key sets showtime to 0, ticks raise it through 1..5, and
							// the fifth tick, about five seconds after the key, hides the bar.
							if (showtime == 5) {
								hideThis();
							}
						}
					}
					msg = new Message();
					msg.what = 0;
					downHandler.sendMessageDelayed(msg, 1000);
					break;
				}
			}
		}
	};

	public czControllView(Context context) {
		super(context);
		self = new AbsoluteLayout(context);
		
	}

	/**
	 * Builds the bar inside self and passes ids 1 to 7: background, stop/play, volume button,
	 * meter, time label, progress dot and centred pause image. changePic finds views by these ids.
	 * The getChildAt(1) and getChildAt(2) calls elsewhere rely on the stop and volume buttons
	 * being the second and third children added here.
	 */
	public void initData() {
		float swidth = tools.mScreenWidth;
		float sheight = tools.mScreenHeight;
		addView(self);
		ImageView iv = tools.addPicF(getContext(), 0, 720,R.drawable.controller_bg, 1, self, 0.0, 1.0);
		iv.setAlpha(220);
		tools.addPicF(getContext(), 80, 680, R.drawable.controller_stop, 2, self, 0.5,0.5);
		tools.addPicF(getContext(), 150, 680, R.drawable.controller_vo, 3, self,0.5, 0.5);
		mAudioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		volumeShow = new czVolumnShow(getContext());
		volumeShow.setId(4);
		volumeShow.setVisibility(View.INVISIBLE);
		volumeShow
				.setLayoutParams(new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						(int) (350.0f * swidth / 1280),
						(int) (620.0f * sheight / 720)));
		self.addView(volumeShow);

		bmpStop1 = tools.streamLoadBmp(getContext(), R.drawable.controller_stop);
		bmpVo1 = tools.streamLoadBmp(getContext(), R.drawable.controller_vo);
		bmpStop2 = tools.streamLoadBmp(getContext(), R.drawable.controller_stopl);
		bmpVo2 = tools.streamLoadBmp(getContext(), R.drawable.controller_vol);
		sbtn1 = tools.streamLoadBmp(getContext(), R.drawable.controller_prodot);
		sbtn2 = tools
				.streamLoadBmp(getContext(), R.drawable.controller_prodotl);
		bmpPlay1 = tools.streamLoadBmp(getContext(), R.drawable.controller_play);
		bmpPlay2 = tools
				.streamLoadBmp(getContext(), R.drawable.controller_playl);
		bmpbg1 = tools.streamLoadBmp(getContext(), R.drawable.controller_bg);
		bmpbg2 = tools.streamLoadBmp(getContext(), R.drawable.controller_bg2);

		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		mEndTime = tools.addLabel(getContext(),
				stringForTime(0) + "/" + stringForTime(0), 1040, 649, 5, self,
				Color.BLACK);

		progress = new czProgress(getContext());
		progress.setBmps(R.drawable.controller_probarbg,
				R.drawable.controller_probar, 0);
		progress.setPosition(63, 620);
		self.addView(progress);
		progress.setVisibility(View.VISIBLE);
		progress.m_nProgress = 0;

		starImg = tools.addPicF(getContext(), 64, 630, R.drawable.controller_prodot, 6, self, 0.5, 0.5, 0.5, 0.5);
		pauseImg = tools.addPicF(getContext(), 640, 360, R.drawable.controller_screenstop, 7, self, 0.5, 0.5);
		pauseImg.setVisibility(View.INVISIBLE);
		// The first tick is sent only after every view exists, so the handler never reads a null
		// label or progress bar.
		Message msg = new Message();
		msg.what = 0;
		refreshVo();
		self.setVisibility(View.INVISIBLE);
		downHandler.sendMessageDelayed(msg, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends the self-repeating tick so it stops reading the player once the view is gone.
		downHandler.removeMessages(0);
	}

	/**
	 * Resets the cursor and volume mode, restores the normal widgets and hides the bar; showtime
	 * -1 makes the next key only reveal it. Pause is kept, so checkState still shows the play
	 * icon.
	 */
	private void hideThis() {
		column = 0;
		row = 0;
		showtime = -1;
		isControllVoice = false;
		changePic(1, bmpbg1);
		mEndTime.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		starImg.setVisibility(View.VISIBLE);
		self.getChildAt(1).setVisibility(View.VISIBLE);
		self.getChildAt(2).setVisibility(View.VISIBLE);
		volumeShow.setVisibility(View.INVISIBLE);
		self.setVisibility(View.INVISIBLE);
		checkState();
		refreshVo();
	}

	/**
	 * Like hideThis, but also clears pause and progress and moves the dot back to the bar start;
	 * it does not itself seek, start or pause mPlayer.
	 */
	public void refreshThis() {
		column = 0;
		row = 0;
		showtime = -1;
		progress.m_nProgress = 0;
		isControllVoice = false;
		isPause = false;
		progress.invalidate();
		LayoutParams lpPre = (LayoutParams) starImg.getLayoutParams();
		changePicScaled(6, sbtn1, 1);
		// Dot x is the bar start (64 on the 1280-wide layout, scaled), minus half the dot width to
		// centre it, plus the progress percent of the bar width; progress is 0 here, so the dot
		// centres on the start.
		starImg.setLayoutParams(new AbsoluteLayout.LayoutParams(lpPre.width,
				lpPre.height, tools.mScreenWidth * 64 / 1280
						- lpPre.width
						/ 2
						+ (int) (progress.m_nProgress * progress.getProWidth() / 100),
				lpPre.y));
		changePic(1, bmpbg1);
		mEndTime.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		starImg.setVisibility(View.VISIBLE);
		self.getChildAt(1).setVisibility(View.VISIBLE);
		self.getChildAt(2).setVisibility(View.VISIBLE);
		volumeShow.setVisibility(View.INVISIBLE);
		pauseImg.setVisibility(View.INVISIBLE);
		self.setVisibility(View.INVISIBLE);
		checkState();
		refreshVo();
	}

	public void procLeft() {
		// When hidden, any key only reveals the bar; the same first branch appears in every proc
		// method.
		if (showtime == -1) {
			showtime++;
			self.setVisibility(View.VISIBLE);
		} else {
			showtime = 0;
			if (!isControllVoice) {
				if (row == 1) {
					column--;
					if (column < 0)
						column = 0;
				} else if (row == 0) {
					int pos = mPlayer.getCurrentPosition();
					// Row 0 seeks back 30 seconds, clamped at 0: at 20 000 ms the target becomes
					// 0.
					pos -= 30000; // milliseconds
					if (pos < 0) {
						pos = 0;
					}
					mPlayer.seekTo(pos);
					refreshProgress();
				}
				checkState();
			} else {
				int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Each step is a fifteenth of the maximum by integer division: with a maximum of
				// 30 a press lowers the volume by 2, clamped at 0.
				currentVolume -= maxVolume / 15;
				if (currentVolume < 0) {
					currentVolume = 0;
				}
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
				refreshVo();
			}
		}
	}

	public void procRight() {
		if (showtime == -1) {
			showtime++;
			self.setVisibility(View.VISIBLE);
		} else {
			showtime = 0;
			if (!isControllVoice) {
				if (row == 1) {
					column++;
					if (column > 1)
						column = 1;
					refreshProgress();
				} else if (row == 0) {
					int pos = mPlayer.getCurrentPosition();
					pos += 30000; // milliseconds
					// A forward seek is capped at the duration and skipped when the duration is 0,
					// though the progress is still refreshed.
					if (pos >= mPlayer.getDuration()) {
						pos = mPlayer.getDuration();
					}
					if (mPlayer.getDuration() != 0)
						mPlayer.seekTo(pos);
					refreshProgress();
				}
				checkState();
			} else {
				int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				currentVolume += maxVolume / 15;
				if (currentVolume > maxVolume) {
					currentVolume = maxVolume;
				}
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						currentVolume, 0);
				refreshVo();
			}
		}
	}

	public void procUp() {
		if (showtime == -1) {
			showtime++;
			self.setVisibility(View.VISIBLE);
		} else {
			showtime = 0;
			if (!isControllVoice) {
				// Up from row 1 moves to the progress bar; in volume mode up and down do nothing
				// except reset the hide timer.
				row--;
				if (row < 0) {
					row = 0;
				}
				if (column < 0) {
					column = 0;
				}
				checkState();
			}
		}
	}

	public void procDown() {
		if (showtime == -1) {
			showtime++;
			self.setVisibility(View.VISIBLE);
		} else {
			showtime = 0;
			if (!isControllVoice) {
				row++;
				if (row > 1) {
					row = 1;
				}
				if (column < 0) {
					column = 0;
				}
				checkState();
			}
		}
	}

	/**
	 * On the volume button, Enter enters volume mode, swapping in the second background, hiding
	 * time, progress, dot and both buttons, and showing the meter. On the stop/play button it
	 * toggles pause of mPlayer and the centred pause image. On row 0 it only resets the timer. In
	 * volume mode it leaves that mode and restores the bar.
	 */
	public void procEnter() {
		if (showtime == -1) {
			showtime++;
			self.setVisibility(View.VISIBLE);
		} else {
			showtime = 0;
			if (!isControllVoice) {
				if (row == 1 && column == 1) {
					isControllVoice = true;
					changePic(1, bmpbg2);
					mEndTime.setVisibility(View.INVISIBLE);
					progress.setVisibility(View.INVISIBLE);
					starImg.setVisibility(View.INVISIBLE);
					self.getChildAt(1).setVisibility(View.INVISIBLE);
					self.getChildAt(2).setVisibility(View.INVISIBLE);
					refreshVo();
					volumeShow.setVisibility(View.VISIBLE);
				} else if (row == 1 && column == 0) {
					if (!isPause) {
						isPause = true;
						mPlayer.pause();
						pauseImg.setVisibility(View.VISIBLE);
					} else {
						isPause = false;
						mPlayer.start();
						pauseImg.setVisibility(View.INVISIBLE);
					}
					checkState();
				}
			} else {
				isControllVoice = false;
				changePic(1, bmpbg1);
				mEndTime.setVisibility(View.VISIBLE);
				progress.setVisibility(View.VISIBLE);
				starImg.setVisibility(View.VISIBLE);
				self.getChildAt(1).setVisibility(View.VISIBLE);
				self.getChildAt(2).setVisibility(View.VISIBLE);
				volumeShow.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Leaves volume mode if active; otherwise it only reveals the bar or resets its timer.
	 */
	public void procBack() {
		if (showtime == -1) {
			showtime++;
			self.setVisibility(View.VISIBLE);
		} else {
			showtime = 0;
			if (isControllVoice) {
				isControllVoice = false;
				changePic(1, bmpbg1);
				mEndTime.setVisibility(View.VISIBLE);
				progress.setVisibility(View.VISIBLE);
				starImg.setVisibility(View.VISIBLE);
				self.getChildAt(1).setVisibility(View.VISIBLE);
				self.getChildAt(2).setVisibility(View.VISIBLE);
				volumeShow.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Progress is an integer percent: 45 000 ms of 180 000 ms gives 45 000*100/180 000 = 25. A
	 * zero duration gives 0 instead of dividing. The product is int, so positions past about 21
	 * 474 836 ms overflow it.
	 */
	private void refreshProgress() {
		if (mPlayer.getDuration() == 0) {
			progress.m_nProgress = 0;
		} else {
			progress.m_nProgress = mPlayer.getCurrentPosition() * 100
					/ mPlayer.getDuration();
		}
		progress.invalidate();
		LayoutParams lpPre = (LayoutParams) starImg.getLayoutParams();
		starImg
				.setLayoutParams(new AbsoluteLayout.LayoutParams(lpPre.width,
						lpPre.height,
						tools.mScreenWidth * 64 / 1280 - lpPre.width
								/ 2
								+ progress.m_nProgress * progress.getProWidth()
								/ 100, lpPre.y));
	}

	/**
	 * Maps the stream volume onto the meter's 0..15 bars: volume 10 of a maximum of 15 gives 10,
	 * and 3 of a maximum of 7 gives 45/7 = 6.
	 */
	private void refreshVo() {
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int count = currentVolume * 15 / maxVolume;
		volumeShow.m_curVolumn = count;
		volumeShow.invalidate();
	}

	/**
	 * Repaints the three selectable controls from row, column and isPause. The control under the
	 * cursor gets its highlighted bitmap, and stop/play shows play while paused. The progress dot
	 * is full size on row 0 and half size otherwise.
	 */
	private void checkState() {
		if(isPause) {
			if (row == 1 && column == 0)
				changePic(2, bmpPlay2);
			else
				changePic(2, bmpPlay1);
		}else{
			if (row == 1 && column == 0)
				changePic(2, bmpStop2);
			else
				changePic(2, bmpStop1);
		}
		if (row == 1 && column == 1)
			changePic(3, bmpVo2);
		else
			changePic(3, bmpVo1);
		if(row == 0) 
			changePicScaled(6, sbtn2,1);
		else
			changePicScaled(6, sbtn1,0.5f);
	}

	private void changePic(int tag, Bitmap bmp) {
		// Every child whose id equals tag must be an ImageView, or the cast throws.
		for (int i = 0; i < self.getChildCount(); i++) {
			View v = self.getChildAt(i);
			if (v.getId() == tag) ((ImageView) v).setImageBitmap(bmp);
		}
	}

	private void changePicScaled(int tag, Bitmap bmp, float scale) {
		for (int i = 0; i < self.getChildCount(); i++) {
			View v = self.getChildAt(i);
			if (v.getId() == tag) {
				((ImageView) v).setImageBitmap(bmp);
				LayoutParams lb = (LayoutParams) v.getLayoutParams();
				// Size comes from sbtn1 times scale, and height is also taken from the width, so
				// the dot is square. The centre is kept: a 20-pixel dot at x 100 scaled by 0.5
				// becomes 10 wide at x = 100 + 10 - 5 = 105.
				int widthS = (int) (sbtn1.getWidth() * scale);
				int heightS = (int) (sbtn1.getWidth() * scale);
				int x = lb.x + lb.width / 2 - widthS / 2;
				int y = lb.y + lb.height / 2 - heightS / 2;
				v.setLayoutParams(new AbsoluteLayout.LayoutParams(widthS,
						heightS, x, y));
			}
		}
	}

	/**
	 * Formats milliseconds as mm:ss, or as h:mm:ss from one hour: 3 725 000 ms is 3725 s, giving
	 * 1:02:05, and 65 000 ms gives 01:05.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

}
