/*
 * Shows the chapter screen for one lesson, chosen by the int "lid" intent extra, with a top button
 * and three chapter images, and moves a highlight between them with the D-pad. rindex picks the
 * row (1 is the top button, 2 is the chapter row) and cindex picks the chapter (1 to 3). Each
 * arrow handler changes one of them within its range and then calls updateCheck to redraw. OK on
 * the top row shows a notice dialog; on the chapter row it starts PlayActivity for that lesson and
 * chapter. onPause and onResume keep the shared tools.islife flag in step with whether this screen
 * is in front.
 */
package cn.lanbedor.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import cn.lanbedor.liteSX.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CatActivity extends Activity {
    private AbsoluteLayout mainLayout;
    private AbsoluteLayout self;
    /**
     * Focused row: 1 is the top button (view id 1), 2 is the chapter row; the up and down handlers
     * keep it within 1..2.
     */
    private int rindex=1;
    private ImageView upBg;
    /**
     * Chapter under focus on row 2, kept within 1..3 by the left and right handlers and passed on
     * as the "vid" extra.
     */
    private int cindex=1;
    private int mlid;
    private ImageView class1;
    private ImageView class2;
    private ImageView class3;
    /**
     * updateCheck swaps these into view id 1: down2 while row 1 has focus, down1 otherwise.
     */
    private Bitmap down1;
    private Bitmap down2;
    private czProgress2 progress;
    private ProgressDialog m_loading;
    private CzDownLoadManager dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout=new AbsoluteLayout(this);
        self=new AbsoluteLayout(this);

        setContentView(mainLayout);

        mainLayout.addView(self);
        Intent intent=this.getIntent();
        // The int "lid" extra selects which play_* images load below, so callers must supply it.
        mlid=intent.getExtras().getInt("lid");
        down1= tools.streamLoadBmp(this,R.raw.play_downbtn1);
        down2=tools.streamLoadBmp(this,R.raw.play_downbtn2);

        // Views are stacked in the order they are added, so the background goes first; the id
        // argument (1 for the top button) is what changePic later matches against getId().
        tools.addPicF(this,0,0,R.raw.bgplay, -1,self,0,0);

        // Image names are built from the lesson id; for example, lid 4 loads "play_icon4" and
        // "play_des4".
        tools.addPicF(this,179,91,"play_icon"+mlid, -1,self,0,0);
        tools.addPicF(this,517,116,"play_des"+mlid, -1,self,0,0);
        tools.addPicF(this, 955, 221, R.raw.play_downbtn1, 1, self, 0.5, 0.5);
        // Chapter images sit at x 587, 791 and 993 with ids 2 to 4.
        tools.addPicF(this,587,441,"play_l"+mlid+"c1",2,self,0.5,0.5);
        tools.addPicF(this,791,441,"play_l"+mlid+"c2",3,self,0.5,0.5);
        tools.addPicF(this,993,441,"play_l"+mlid+"c3",4,self,0.5,0.5);

        // Highlight overlays go at the same spots after the plain images so they draw on top;
        // references are kept so that updateCheck can toggle them directly.
        class1=tools.addPicF(this,587,441,"play_l"+mlid+"c1_check",12,self,0.5,0.5);
        class2=tools.addPicF(this,791,441,"play_l"+mlid+"c2_check",13,self,0.5,0.5);
        class3=tools.addPicF(this,993,441,"play_l"+mlid+"c3_check",14,self,0.5,0.5);

        // The starting state is rindex 1, which hides all three overlays and puts down2 on the top
        // button.
        updateCheck();
        m_loading=new ProgressDialog(this);
    }
    /**
     * The button sound plays for every key, including keys that are then ignored.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        tools.btnPlayer.play(tools.btnvo, 1, 1, 0, 0, 1);
        // While a download is running this returns before any handling, so even BACK does not
        // close the screen.
        if (dm!=null&&dm.isDownLoading==true) return false;
        procKeyCode(keyCode);
        // procKeyCode has no case for BACK, so BACK only closes this screen.
        if (keyCode==KeyEvent.KEYCODE_BACK)
            finish();
        return false;
    }
    /**
     * DPAD_CENTER and ENTER both act as OK; other keys are ignored here.
     */
    private void procKeyCode(int keyCode){
        switch(keyCode){
            case KeyEvent.KEYCODE_DPAD_CENTER:
                onKeyPressOK();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                onKeyPressUp();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                onKeyPressDown();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                onKeyPressLeft();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                onKeyPressRight();
                break;
            case KeyEvent.KEYCODE_ENTER:
                onKeyPressOK();
                break;

        }
    }
    /**
     * Redraws the highlight from rindex and cindex; for example, rindex 2 with cindex 3 puts down1
     * on the button and shows only class3.
     */
    private void updateCheck(){
        if (rindex==1){
            changePic(1, down2);
            class1.setVisibility(View.INVISIBLE);
            class2.setVisibility(View.INVISIBLE);
            class3.setVisibility(View.INVISIBLE);
        }
        else {
            changePic(1,down1);
            if (cindex==1){
                class1.setVisibility(View.VISIBLE);
                class2.setVisibility(View.INVISIBLE);
                class3.setVisibility(View.INVISIBLE);
            }
            else if (cindex==2){
                class1.setVisibility(View.INVISIBLE);
                class2.setVisibility(View.VISIBLE);
                class3.setVisibility(View.INVISIBLE);
            }
            else if (cindex==3){
                class1.setVisibility(View.INVISIBLE);
                class2.setVisibility(View.INVISIBLE);
                class3.setVisibility(View.VISIBLE);
            }
        }
    }
    private void onKeyPressOK(){
        if (rindex==1){
            new AlertDialog.Builder(this).setTitle("才智小天地")
                    .setMessage(tools.noticeStr)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
        else{
            // For example, lid 4 with cindex 2 opens PlayActivity with lid=4 and vid=2.
            Intent intent=new Intent();
            intent.setClass(this, PlayActivity.class);
            intent.putExtra("lid",mlid);
            intent.putExtra("vid",cindex);
            startActivity(intent);
            // Called right after startActivity so the slide-left animation applies to that
            // transition.
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
    /**
     * Scans the direct children of self and updates the first view whose id equals tag; it does
     * nothing if no child matches.
     */
    private void changePic(int tag,Bitmap bmp){
        for(int i=0;i<self.getChildCount();i++){
            View v=self.getChildAt(i);
            if (v.getId()==tag){
                ((ImageView)v).setImageBitmap(bmp);
                break;
            }
        }
    }

    /**
     * Acts only on row 2 and stops at chapter 3 without wrapping.
     */
    private void onKeyPressRight(){
        if (rindex>1){
            if (cindex<3){
                cindex++;
                updateCheck();
            }
        }
    }
    /**
     * Acts only on row 2 and stops at chapter 1 without wrapping.
     */
    private void onKeyPressLeft(){
        if (rindex>1){
            if (cindex>1){
                cindex--;
                updateCheck();
            }
        }
    }
    /**
     * cindex is left unchanged, so coming back down to row 2 highlights the chapter that was
     * focused before.
     */
    private void onKeyPressDown(){
        if (rindex<2){
            rindex++;
            updateCheck();
        }
    }
    private void onKeyPressUp(){
        if (rindex>1){
            rindex--;
            updateCheck();
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Thread.currentThread().isInterrupted()) return;
            switch (msg.what) {
                case 0:

                    break;
                case 1:
                    // This is a whole-number percentage; for example, 512000 of 2048000 bytes
                    // gives 51200000 / 2048000 = 25.
                    progress.m_nProgress = dm.curDownFileSize * 100 /dm.curDownTotalSize;
                    progress.invalidate();
                    break;
                case 2:
                    // Success and failure both remove the progress bar and its backdrop from the
                    // layout.
                    mainLayout.removeView(progress);
                    mainLayout.removeView(upBg);

                    break;
                case -1:
                    mainLayout.removeView(progress);
                    mainLayout.removeView(upBg);
                    break;
            }
        }
    };

    /**
     * Issues a blocking GET with pars as the query string, and returns the body only on status
     * 200. Any other status or any exception returns null. The finally block shuts down the
     * client's connection manager, so every call uses a fresh client.
     */
    public String post(String pars){
        HttpGet request=new HttpGet("http://downloads.example/index.aspx?"+pars);
        System.out.println("par:"+pars);
        String result=null;
        DefaultHttpClient client=new DefaultHttpClient();
        try{
            HttpResponse httpResponse=client.execute(request);
            if (httpResponse.getStatusLine().getStatusCode()==200){
                result=EntityUtils.toString(httpResponse.getEntity());
                System.out.println("rrr:"+result);
            }
        }catch(Exception e){
            System.out.println("error occurs");
            e.printStackTrace();
        }finally{
            client.getConnectionManager().shutdown();
        }
        return result;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // A shared static flag that is false while paused and set true again in onResume.
        tools.islife=false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        tools.islife=true;
    }
}
