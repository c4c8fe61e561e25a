/*
 * Start-up screen that runs once on create: it loads the button click into a shared SoundPool,
 * reads or creates the device id kept in private preferences, then opens ListActivity and
 * finishes.
 */
package cn.lanbedor.iptv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;

import cn.lanbedor.liteSX.R;

import java.util.UUID;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//按键声音
		tools.btnPlayer = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		tools.btnvo = tools.btnPlayer.load(this, R.raw.button1, 1);
		//设备id,首次生成后保存
		SharedPreferences sp = getSharedPreferences("lanbedor", MODE_PRIVATE);
		tools.myuuid = sp.getString("uuid", null);
		if (tools.myuuid == null) {
			tools.myuuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", tools.myuuid).commit();
		}
		startActivity(new Intent(this, ListActivity.class));
		// Finishing here keeps this screen off the back stack, so Back from the list does not
		// return to it.
		finish();
	}
}
