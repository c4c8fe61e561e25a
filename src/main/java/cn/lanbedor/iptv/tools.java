/*
 * Static helpers for a fixed 1280x720 design grid: they decode bitmaps and drawables from
 * resources or files, build ImageViews, Buttons and TextViews with AbsoluteLayout params converted
 * to screen pixels, and create preset animations. The layout helpers read the static mScreenWidth,
 * mScreenHeight and g_nDensity, so these must hold the real screen size and density before any of
 * them is called. Image sizes follow bitmap width / g_nDensity * mScreenWidth / 1280, and height
 * likewise with 720. Positions subtract width*aX and height*aY, so the anchor fractions choose
 * which point of the image sits on (x, y).
 */
package cn.lanbedor.iptv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.SoundPool;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

public class tools {
	public static int btnvo;//播放声音id

	public static SoundPool btnPlayer;//声音播放

	public static Boolean islife=true;

	public static String myuuid;

	/**
	 * Builds a state-aware background from two resource ids, with -1 meaning no image for that
	 * role. Only the pressed-and-enabled state shows idPressed; every other listed state shows
	 * idNormal, and each one decodes its own copy.
	 */
	public static StateListDrawable newSelector(Context context, int idNormal, int idPressed) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = idNormal == -1 ? null : streamLoadDrawable(context, idNormal);
		Drawable pressed = idPressed == -1 ? null : streamLoadDrawable(context, idPressed);
		Drawable focused = idNormal == -1 ? null : streamLoadDrawable(context, idNormal);
		Drawable unable = idNormal == -1 ? null : streamLoadDrawable(context, idNormal);
		// StateListDrawable uses the first entry whose states all match, so the pressed entry must
		// come before the enabled-only one, which would otherwise match every enabled press.
		bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
		bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
		bg.addState(new int[]{android.R.attr.state_enabled}, normal);
		bg.addState(new int[]{android.R.attr.state_focused}, focused);
		bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
		//这个要放在最后
		bg.addState(new int[]{}, normal);
		return bg;
	}
	
	/**
	 * Looks up raw resources named fileName followed by 1 to frameCount, so fileName "star" with 3
	 * frames gives star1, star2 and star3, each shown for frameDuration milliseconds. A frameCount
	 * of 0 gives an animation with no frames.
	 */
	public static AnimationDrawable addAnimate(Context cx,String fileName,int frameCount,int frameDuration,boolean oneShot)
	{
		 AnimationDrawable anim = new AnimationDrawable();
		 for(int i=1;i<=frameCount;i++)
		 {
			 int id = cx.getResources().getIdentifier(fileName+i, "raw",
				      cx.getPackageName());
			 Drawable drawable=tools.streamLoadDrawable(cx, id);
			 anim.addFrame(drawable,frameDuration);
		 }
		anim.setOneShot(oneShot);  
		return anim;
	}
	
	
	/**
	 * Id 0, which getIdentifier returns for a missing name, yields null instead of a decode. The
	 * purgeable options only have an effect on older platforms, where they let the system drop the
	 * pixels and decode them again.
	 */
	public static Bitmap streamLoadBmp(Context context, int idImg){
		if(idImg==0) return null;
		BitmapFactory.Options options = new  BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeResource(context.getResources(), idImg, options);		
	}
	
	/**
	 * Searches raw first and drawable second, so a raw resource wins when both have the name.
	 * Returns null when neither exists.
	 */
	public static Bitmap streamLoadBmp(Context context, String filename)
	{
		int idImg = context.getResources().getIdentifier(filename, "raw",
			      context.getPackageName());
		if(idImg==0) 
		{
			idImg = context.getResources().getIdentifier(filename, "drawable",
				      context.getPackageName());	
		}
		if(idImg==0) return null;

		BitmapFactory.Options options = new  BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeResource(context.getResources(), idImg, options);		
	}
	
	/**
	 * BitmapFactory.decodeFile returns null when the path can't be read or decoded, so callers get
	 * null layers rather than an exception.
	 */
	public static Bitmap streamLoadBmp(String path)
	{
		BitmapFactory.Options options = new  BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Unlike streamLoadBmp, this has no id 0 check. The bitmap is wrapped with the resources so
	 * the drawable uses their display density.
	 */
	public static Drawable streamLoadDrawable(Context context, int idImg){		
		BitmapFactory.Options options = new  BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), idImg, options);
		return new BitmapDrawable(context.getResources(), bmp);		
	}
	
	/**
	 * Scales all four values from the design grid, multiplying before dividing. On a 1920x1080
	 * screen, x=100, y=50, w=200, h=100 become 150, 75, 300 and 150. The context is not used.
	 */
	public static android.widget.AbsoluteLayout.LayoutParams getRightLayoutParams(Context context,int x, int y, int w, int h) {	
		int width =  mScreenWidth*w/1280;
		int height=  mScreenHeight*h/720;	
		
		int xx =   mScreenWidth*x/1280;
		int yy =   mScreenHeight*y/720;
		
		android.widget.AbsoluteLayout.LayoutParams lp = new android.widget.AbsoluteLayout.LayoutParams(width,height,xx,yy);
		return lp;
	}
	
	/**
	 * Builds and sizes the ImageView like addPicF but does not add it to layer; the caller
	 * attaches it. Example at density 1.5 on 1920x1080: a 300-pixel-wide bitmap gives
	 * 300/1.5*1920/1280 = 300, and x=640 with aX=0.5 gives 960-150 = 810, which centres it
	 * horizontally on the design point.
	 */
	public static ImageView createPicF(Context context,int x,int y,int idImg,int tag,AbsoluteLayout layer,double aX,double aY) {
		ImageView img = new ImageView(context);
		img.setId(tag);
		
		Bitmap bmp = tools.streamLoadBmp(context, idImg);
		img.setImageBitmap(bmp);
		img.setScaleType(ScaleType.FIT_XY);
		
		int width =  (int)(bmp.getWidth()/g_nDensity *mScreenWidth/1280.0f);
		int height= (int)(bmp.getHeight()/g_nDensity *mScreenHeight/720.0f);	
		
		int xx =(int)(  mScreenWidth*x/1280-width*aX);
		int yy = (int)( mScreenHeight*y/720-height*aY);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,xx,yy); 
	
		img.setLayoutParams(lp);
		return img;
	}
	
	/**
	 * Same sizing as createPicF, then adds the view to layer with the computed params.
	 */
	public static ImageView addPicF(Context context,int x,int y,int idImg,int tag,AbsoluteLayout layer,double aX,double aY) {
		ImageView img = new ImageView(context);
		img.setId(tag);
		
		Bitmap bmp = tools.streamLoadBmp(context, idImg);
		img.setImageBitmap(bmp);
		img.setScaleType(ScaleType.FIT_XY);
		
		int width =  (int)(bmp.getWidth()/g_nDensity *mScreenWidth/1280.0f);
		int height= (int)(bmp.getHeight()/g_nDensity *mScreenHeight/720.0f);	
		
		int xx =(int)(  mScreenWidth*x/1280-width*aX);
		int yy = (int)( mScreenHeight*y/720-height*aY);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,xx,yy); 
	
		layer.addView(img,lp);
		return img;
	}

	/**
	 * Resolves filename as a raw resource, then as a drawable. When neither exists it returns null
	 * and adds nothing to layer.
	 */
	public static ImageView addPicF(Context context,int x,int y,String filename,int tag,AbsoluteLayout layer,double aX,double aY) {
		ImageView img = new ImageView(context);
		img.setId(tag);
		
		int idImg = context.getResources().getIdentifier(filename, "raw",
			      context.getPackageName());
		if(idImg==0) 
		{
			idImg = context.getResources().getIdentifier(filename, "drawable",
				      context.getPackageName());	
		}
		if(idImg==0) img=null;
		else
		{
			Bitmap bmp = tools.streamLoadBmp(context, idImg);
			img.setImageBitmap(bmp);
			img.setScaleType(ScaleType.FIT_XY);
			
			int width =  (int)(bmp.getWidth()/g_nDensity *mScreenWidth/1280.0f);
			int height= (int)(bmp.getHeight()/g_nDensity *mScreenHeight/720.0f);	
			
			int xx =(int)(  mScreenWidth*x/1280-width*aX);
			int yy = (int)( mScreenHeight*y/720-height*aY);
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,xx,yy); 
		
			layer.addView(img,lp);
		}
		return img;
	}
	
	
	
	/**
	 * Density and screen size, read by every sizing helper here and by the progress and volume
	 * views. They must hold the real values before any view is built.
	 */
	public static float g_nDensity;
	public static int mScreenWidth;	
	public static int mScreenHeight;
    public static final String packFileName = "lanbedor_ij_full";
    public static final String noticeStr="下载完整版，请前往沙发应用市场，搜索“才智小天地”"; 
	public static final String serverAddress = "http://updates.example/";
	
	public static ImageView changePicF(Context context,int idImg,int tag,View v,double aX,double aY) {
		ImageView img =(ImageView)v;
		
		 // The view must already carry AbsoluteLayout params, as set by addPicF or createPicF, or
		 // the cast fails.
		 AbsoluteLayout.LayoutParams lpPre=(AbsoluteLayout.LayoutParams)(img.getLayoutParams());
		
		// Example: old params x=810, width=300 and aX=0.5 put the anchor at 960. A new 200-wide
		// bitmap then gets x = 960-100 = 860, so the image shrinks around the same point. tag is
		// not used.
		Bitmap bmp = tools.streamLoadBmp(context, idImg);
		
		int width =  (int)(bmp.getWidth()/g_nDensity *mScreenWidth/1280.0f);
		int height= (int)(bmp.getHeight()/g_nDensity *mScreenHeight/720.0f);	
		// Recovers the anchor point from the old layout, which is already in screen pixels, so the
		// new bitmap stays anchored on the same spot.
		int x=(int)(lpPre.x+lpPre.width*aX);
		int y=(int)(lpPre.y+lpPre.height*aY);
		int xx =(int)(  x-width*aX);
		int yy = (int)( y-height*aY);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,xx,yy); 
	
		img.setImageBitmap(bmp);
		img.setScaleType(ScaleType.FIT_XY);
		img.setLayoutParams(lp);
				
		return img;
	}
	
	/**
	 * Takes an already decoded bitmap, for example one from streamLoadBmp with a file path, and
	 * resizes and re-anchors the view the same way as the id version.
	 */
	public static ImageView changePicF(Bitmap bmp,View v,double aX,double aY) {
		ImageView img =(ImageView)v;
		
		 AbsoluteLayout.LayoutParams lpPre=(AbsoluteLayout.LayoutParams)(img.getLayoutParams());
		
		int width =  (int)(bmp.getWidth()/g_nDensity *mScreenWidth/1280.0f);
		int height= (int)(bmp.getHeight()/g_nDensity *mScreenHeight/720.0f);	
		// Like the id version, this keeps the anchor in screen pixels, so the new bitmap stays
		// centered on the same spot for any aX and aY.
		int x=(int)(lpPre.x+lpPre.width*aX);
		int y=(int)(lpPre.y+lpPre.height*aY);
		int xx =(int)(  x-width*aX);
		int yy = (int)( y-height*aY);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,xx,yy); 
	
		img.setImageBitmap(bmp);
		img.setScaleType(ScaleType.FIT_XY);
		img.setLayoutParams(lp);
				
		return img;
	}
	
	/**
	 * Unlike the other helpers, x, y, width and height are used as screen pixels with no
	 * design-grid scaling. The background is black at alpha 0xC8, about 78 percent opaque, and the
	 * mask gets no image.
	 */
	public static ImageView addMask(Context context,int x,int y,int width,int height,int tag,AbsoluteLayout layer)
	{
		ImageView img = new ImageView(context);
		img.setId(tag);
		img.setScaleType(ScaleType.FIT_XY);
		img.setBackgroundColor(0xC8000000);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,x,y); 
		layer.addView(img,lp);
		return img;
	}
	
	/***********************************************************************/
	/*                                                                     */
	/* Function: addPicF                                                   */
	/*                                                                     */
	/* Description:                                                        */
	/*  在layer 中添加一张图片                                            */
	/*                                                                     */
	/* Params:                                                             */
	/*  context: App全局参数                                               */
	/*  x:在计算机分辨率1280下的x坐标                                                   */
	/*  y:在计算机分辨率1280下的y坐标                                                    */
	/*  idImg :图片资源id                                                  */
	/*  tag   :这张图像的ID（TAG）                                          */
	/*  layer :AbsoluteLayout 图层                                          */
	/*  sx    :图像X方向的放大缩小比例                                                 */
	/*  sy    :图像Y方向的放大缩小比例                                                */
	/*  aX    :图像X方向的放位置修正值                                                  */
	/*  aY   :图像Y方向的放位置修正值                                                  */
	/* Return:                                                             */
	/*  返回这张图片的ImageView                                                      */
	/*                                                                     */
	/***********************************************************************/	
	public static ImageView addPicF(Context context,int x,int y,int idImg,int tag,AbsoluteLayout layer,double sx,double sy,double aX,double aY) {
		ImageView img = new ImageView(context);
		img.setId(tag);
		
		Bitmap bmp = tools.streamLoadBmp(context, idImg);
		img.setImageBitmap(bmp);
		img.setScaleType(ScaleType.FIT_XY);
		
		int width =  (int)((bmp.getWidth()/g_nDensity *mScreenWidth/1280.0f)*sx);
		int height= (int)((bmp.getHeight()/g_nDensity *mScreenHeight/720.0f)*sy);	
		
		int xx =(int)(  mScreenWidth*x/1280-width*aX);
		int yy = (int)( mScreenHeight*y/720-height*aY);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,xx,yy); 
	
		layer.addView(img,lp);
		return img;
	}
	
	
	
	
	/***********************************************************************/
	/*                                                                     */
	/* Function: createButton                                              */
	/*                                                                     */
	/* Description:                                                        */
	/*   创建一个按钮，添加到layer上并返回                               */
	/*                                                                     */
	/* Params:                                                             */
	/*  context : App全局参数                                              */
	/*  x:在计算机分辨率1280下的x坐标                                                   */
	/*  y:在计算机分辨率1280下的y坐标                                                    */
	/*  idNormal :正常状态的图片资源id                                                 */
	/*  idPress   :按下状态的图片资源id                                               */
	/*  tag   :这个按钮的ID（TAG）                                          */
	/*  layer :AbsoluteLayout 图层                                          */                                                 
	/*  aX    :按钮X方向的放位置修正值                                                  */
	/*  aY   :按钮Y方向的放位置修正值                                                 */
	/* Return:                                                             */
	/*  按钮                                                      */
	/*                                                                     */
	/***********************************************************************/
	public static Button createButton(Context context,int x,int y,int idNormal,int idPress, int tag,AbsoluteLayout layer,double aX,double aY) {
		Button btn = new Button(context); 
	    btn.setId(tag);   // 设置按钮id  
	    
	    Bitmap bmp = tools.streamLoadBmp(context, idNormal);
	    btn.setBackgroundDrawable(tools.newSelector(context, idNormal, idPress));
	    int width =  (int)(bmp.getWidth()/g_nDensity *mScreenWidth/1280.0f);
		int height= (int)(bmp.getHeight()/g_nDensity *mScreenHeight/720.0f);	
		int xx =(int)(  mScreenWidth*x/1280-width*aX);
		int yy = (int)( mScreenHeight*y/720-height*aY);
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,xx,yy); 
	    layer.addView(btn,lp);
	    bmp.recycle();
	    return btn;
	}
	
	
	/***********************************************************************/
	/*                                                                     */
	/* Function: addLabel                                                  */
	/*                                                                     */
	/* Description:                                                        */
	/*  添加一个Label                                            */
	/*                                                                     */
	/* Params:                                                             */
	/*   context : App全局参数                                              */
	/*   text : 内容                                                  */
	/*   x:在计算机分辨率1280下的x坐标                                                   */
	/*   y:在计算机分辨率1280下的y坐标                                                   */
	/*   tag:ID                                     */
	/*   layer :AbsoluteLayout 图层                                          */
	/*   color:字体颜色                                                     */
	/* Return:                                                             */
	/*  Label                                                      */
	/*                                                                     */
	/***********************************************************************/
	public static TextView addLabel(Context context, String text,int x, int y, int tag, AbsoluteLayout layer,int color) {
		// Text size uses the same scale as images and is truncated to an int before setTextSize
		// reads it as sp. Density 1.5 on a 1920-wide screen gives 30/1.5*1.5 = 30.
		int textSize = (int) (30 / g_nDensity * mScreenWidth / 1280);
		TextView tv = new TextView(context);
		tv.setTextSize(textSize);
		tv.setText(text);
		tv.setId(tag);
		tv.setTextColor(color);
		// The view is added with default params first; the next lines replace them with positioned
		// ones.
		layer.addView(tv);
		// The label sizes to its text and only its position is scaled.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,mScreenWidth*x/1280, mScreenHeight*y/720); 
		tv.setLayoutParams(lp);
		return tv;
	}
	
	

	/***********************************************************************/
	/*                                                                     */
	/* Function: createTransAni                                            */
	/*                                                                     */
	/* Description:                                                        */
	/*   创建移动动画                                          */
	/*                                                                     */
	/* Params:                                                             */
	/*  fromX     :开始时X坐标                                            */
	/*  fromY   :开始时Y坐标                                                */
	/*  toX   :结束时X坐标                                                  */
	/*  toY :结束时Y坐标                                                 */
	/*  repeat:重复多少次  -1为无限重复                                            */
	/*  duration ：动画长                                           */                                                 

	/* Return:                                                             */
	/*  Animation                                                     */
	/*                                                                     */
	/***********************************************************************/
	public static Animation createTransAni(float fromX,float fromY,float toX,float toY,int repeat,long duration)
	{
	       // TranslateAnimation takes x values before y values, so the arguments are reordered
	       // here. The distances are absolute pixel offsets from the view's laid-out position.
	       TranslateAnimation trans = new TranslateAnimation(fromX,toX,fromY,toY);  
	       trans.setFillEnabled(true);

		    // With fill after set, the view stays at the end position once the animation stops
		    // instead of jumping back.
		    trans.setFillAfter(true);
	       trans.setDuration(duration); 

	       // A repeat of -1 equals Animation.INFINITE; any other value counts extra runs after the
	       // first.
	       trans.setRepeatCount(repeat);
		  
		return trans;
	}
	
	
	
	
	/***********************************************************************/
	/*                                                                     */
	/* Function: createAlphaAni                                            */
	/*                                                                     */
	/* Description:                                                        */
	/*   创建渐变动画                                         */
	/*                                                                     */
	/* Params:                                                             */
	/*  from     :原透明度                                            */
	/*  to   :目标透明度                                                */
	/*  repeat:重复次数                                                  */
	/*  duration ：动画长                                          */                                                 
	/* Return:                                                             */
	/*  返回动画效果                                                     */
	/*                                                                     */
	/***********************************************************************/
	public static Animation createAlphaAni(float from,float to,int repeat,long duration)
	{
		// Alpha runs from 0 (transparent) to 1 (opaque). Fill after keeps the final alpha once the
		// animation ends.
		AlphaAnimation alpha = new AlphaAnimation(from,to);  
        alpha.setFillEnabled(true);
        alpha.setFillAfter(true);
        alpha.setDuration(duration);
        alpha.setRepeatCount(repeat);
		return alpha;
	}
	
	

	
	
	
	/***********************************************************************/
	/*                                                                     */
	/* Function: createRotateAni                                           */
	/*                                                                     */
	/* Description:                                                        */
	/*   创建旋转动画                                        */
	/*                                                                     */
	/* Params:                                                             */
	/*  fromDegrees     :开始的角度                                             */
	/*  toDegrees   :结束的角度                                                 */
	/*  repeat:重复次数                                                   */
	/*  duration ：动画长                                            */                                                 

	/* Return:                                                             */
	/*  Animation                                                     */
	/*                                                                     */
	/***********************************************************************/
	public static Animation createRotateAni(float fromDegrees,float toDegrees,int repeat,long duration)
	{
		// Pivots at the view's centre through RELATIVE_TO_SELF 0.5 on both axes.
		RotateAnimation rotate=new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);//持续时间
		rotate.setRepeatCount(repeat);  
		// A linear interpolator keeps the speed constant, so repeated turns join without slowing
		// at each boundary. No fill after is set, so the view returns to its original angle when
		// the animation ends.
		rotate.setInterpolator(new LinearInterpolator());
		return rotate;
	}
	
	
	
	
	/***********************************************************************/
	/*                                                                     */
	/* Function: createScaleAni                                            */
	/*                                                                     */
	/* Description:                                                        */
	/*  创建放大缩小动画                                         */
	/*                                                                     */
	/* Params:                                                             */
	/*  fromX     :从X轴的什么比例开始                                            */
	/*  fromY   :从Y轴的什么比例开始                                                 */
	/* toX   :到X轴的比例进行缩小或者放大                                              */
	/* toY :到Y轴的比例进行缩小或者放大                                              */
	/*  repeat:重复多少次  -1为无限重复                                            */
	/*  duration ：动画长                                           */                                                 

	/* Return:                                                             */
	/*  Animation                                                     */
	/*                                                                     */
	/***********************************************************************/
	

	public static Animation createScaleAni(float fromX,float fromY ,float toX,float toY,int repeat,long duration)
	{
		// Reorders the arguments into ScaleAnimation's x-then-y order and scales around the view's
		// centre. Without fill after, the view returns to full size when the animation ends.
		ScaleAnimation scale=new ScaleAnimation(fromX,toX,fromY,toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(duration);//持续时间  
		scale.setRepeatCount(repeat);
		return scale;
	}
}
