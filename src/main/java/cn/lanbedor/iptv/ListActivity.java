/*
 * Lesson list: a horizontally scrolling row of maxLesson lesson images followed by a trailing
 * button, where cindex (1 to maxLesson+1) marks the focused item. Left and right move cindex, and
 * updateCheck shows only the overlay whose id is 100+cindex. OK on a lesson opens CatActivity with
 * that lesson's id from lids; OK on the trailing button shows a notice dialog. Key handling is
 * skipped while a download runs, and onPause and onResume update tools.islife.
 */
package cn.lanbedor.iptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import cn.lanbedor.liteSX.R;

public class ListActivity extends Activity {
	private AbsoluteLayout mainLayout;
	private AbsoluteLayout self;
	/**
	 * Number of lessons shown; lids must hold at least this many entries.
	 */
	private int maxLesson=2;
	/**
	 * Pages of three items; two lessons give ceil(2/3.0) = 1.
	 */
	private int pageCount;//总共多少页
	/**
	 * Lesson ids sent to CatActivity; position 1 maps to lid 4 and position 2 to lid 5.
	 */
	private int[] lids=new int[2];
	private ImageView upBg;
	private HorizontalScrollView scv;
	private int cindex=1;
	private CzDownLoadManager dm;
	private czProgress2 progress;
	private ProgressDialog m_loading;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout=new AbsoluteLayout(this);
        self=new AbsoluteLayout(this);
        
        setContentView(mainLayout);
        
        lids[0]=4;
        lids[1]=5;
        
        pageCount= (int)Math.ceil(maxLesson/3.0);
        
        scv=new HorizontalScrollView(this);
        scv.setVerticalScrollBarEnabled(false);
        scv.setHorizontalScrollBarEnabled(false);
        tools.addPicF(this,0,0,R.raw.bgmain,-1,mainLayout,0d,0d);
        mainLayout.addView(scv);
        // self is pageCount screens wide, so the scroll view has that much width to scroll
        // through.
        scv.addView(self,new ViewGroup.LayoutParams(pageCount*tools.mScreenWidth,tools.mScreenHeight));
        int x=323;
        int y=317;
        int i;
        int id;
        
        // Items are spaced 317 apart: lessons at x 323 and 640 with ids 1 and 2, then the trailing
        // button at 957 with id maxLesson+1.
        for(i=0;i<maxLesson;i++){
        	// The resource is looked up by name from the lesson id, for example "list_l4".
        	id=this.getResources().getIdentifier("list_l"+lids[i],"raw",this.getPackageName());
        	tools.addPicF(this,x,y,id,1+i,self,0.5,0.5);
        	x+=317;
        }
        tools.addPicF(this,x,y,R.raw.list_down1,1+maxLesson,self,0.5,0.5);
        
        // Overlays reuse the same positions with ids offset by 100 (101, 102, 103) and are added
        // later so they draw on top, starting hidden.
        x=323;
        for(i=0;i<maxLesson;i++){
        	id=this.getResources().getIdentifier("list_l"+lids[i]+"_check","raw",this.getPackageName());
        	tools.addPicF(this,x,y,id,101+i,self,0.5,0.5).setVisibility(View.INVISIBLE);
        	x+=317;
        }
        tools.addPicF(this,x,y,R.raw.list_down2,101+maxLesson,self,0.5,0.5).setVisibility(View.INVISIBLE);
        updateCheck();
        m_loading=new ProgressDialog(this);
    }
    private void updateCheck(){
    	// For example, cindex 3 with two lessons shows 103 and hides 101 and 102.
    	if (cindex<=(maxLesson+1)){
    		int i;
    		for(i=0;i<(maxLesson+1);i++){
    			if (cindex==i+1){
    				showViewByTag(i+1+100,true);
    			}
    			else{
    				showViewByTag(i+1+100,false);
    			}
    		}
    	}
    }
    /**
     * Updates the first direct child whose id equals tag; it does nothing if no child matches.
     */
    private void showViewByTag(int tag,Boolean show){
    	for(int i=0;i<self.getChildCount();i++){
    		View v=self.getChildAt(i);
    		if (v.getId()==tag){
    			if (show==true) v.setVisibility(View.VISIBLE);
    			else v.setVisibility(View.INVISIBLE);
    			break;
    		}
    	}
    }
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
    	tools.btnPlayer.play(tools.btnvo, 1, 1, 0, 0, 1);
        // While a download runs this returns before any handling, so BACK is ignored too.
        if (dm!=null&&dm.isDownLoading==true) return false;
        procKeyCode(keyCode);
        if (keyCode==KeyEvent.KEYCODE_BACK)
        	finish();
        return false;
    }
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
    private void onKeyPressOK(){
    	// The trailing button sits at position maxLesson+1.
    	if (cindex==(maxLesson+1)){
    		new AlertDialog.Builder(this).setTitle("才智小天地")
            .setMessage(tools.noticeStr)
            .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).show();
    	}
    	else if (cindex<=maxLesson){
    		//指定课程-课程目录
    		Intent intent=new Intent();
    		intent.setClass(this, CatActivity.class);
    		// cindex is 1-based; for example, cindex 2 sends lids[1] = 5.
    		intent.putExtra("lid", lids[cindex-1]);
    		startActivity(intent);
    	}
    }
    private void onKeyPressRight(){
    	// Right moves no further than the trailing button, and left no further than the first
    	// lesson, with no wrap.
    	if (cindex<(maxLesson+1)){
    		cindex++;
    		updateCheck();
    	}
    }
    private void onKeyPressLeft(){
    	if (cindex>1){
    		cindex--;
    		updateCheck();
    	}
    }
    /**
     * Up and down do nothing here because the list has a single row.
     */
    private void onKeyPressDown(){
    	
    }
    private void onKeyPressUp(){
    	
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
				progress.m_nProgress = dm.curDownFileSize * 100 /dm.curDownTotalSize;
				progress.invalidate();
				break;
			case 2:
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
