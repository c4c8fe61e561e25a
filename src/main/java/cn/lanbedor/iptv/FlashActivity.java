/*
 * Splash screen: it stores the display size and density in tools statics for later screens, shows
 * one image, and after 1500 ms opens MainActivity and finishes itself.
 */
package cn.lanbedor.iptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsoluteLayout;

import cn.lanbedor.liteSX.R;

public class FlashActivity extends Activity {
	AbsoluteLayout mainLayout;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tools.mScreenWidth=getWindowManager().getDefaultDisplay().getWidth();
        tools.mScreenHeight=getWindowManager().getDefaultDisplay().getHeight();
        // A display that reports a width of 1280 is treated as 720 high, whatever height it
        // reports.
        if (tools.mScreenWidth==1280)tools.mScreenHeight=720;
        tools.g_nDensity=getResources().getDisplayMetrics().density;
        
        AbsoluteLayout mainLayout=new AbsoluteLayout(this);
        setContentView(mainLayout);
        
        tools.addPicF(this,0,0,R.drawable.flashpg,-1,mainLayout,0d,0d);
        
        new Handler().postDelayed(new Runnable() {
        	 
            @Override
            public void run() {
                //跳转到主页并关闭欢迎界面
                Intent intent = new Intent(FlashActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing here means BACK from the main screen does not return to the splash.
                FlashActivity.this.finish();
            }
        }, 1500);
	}
}
