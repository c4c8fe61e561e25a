/*
 * Draws the same four-layer progress bar as a custom View (background, fill cropped to m_nProgress
 * percent, optional highlight, and cover), but scales the canvas so that bitmaps are drawn in
 * 1280x720 design coordinates and stretched to the screen. Images come from resource ids or file
 * paths through setBmps. setPosition then sizes the layout box from the background's raw pixel
 * size times the screen ratio, with no division by density, so the box and the drawing scale by
 * the same factor.
 */
package cn.lanbedor.iptv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

public class czProgress2 extends View {
	/*******控制类*********/
	public czProgress2(Context context)
	{
		super(context);
		paint.setAntiAlias(true);
	}
	public czProgress2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public czProgress2(Context context, AttributeSet attrs, int defStyle)
	{
        super(context, attrs, defStyle);  
    } 
	
	public void setBmps(int bg,int pro,int rc)
	{
		bmpbg = tools.streamLoadBmp(getContext(), bg);
		bmppro = tools.streamLoadBmp(getContext(), pro);
		bmprc = tools.streamLoadBmp(getContext(), rc);		
	}
	/**
	 * Loads from file paths. A path that can't be decoded leaves that layer null, and the layer is
	 * skipped when drawing.
	 */
	public void setBmps(String bg,String pro,String rc)
	{
		bmpbg = tools.streamLoadBmp(bg);
		bmppro = tools.streamLoadBmp(pro);
		bmprc = tools.streamLoadBmp(rc);		
	}
	public void setLightPro(int idPro)
	{
		bmpLightBar=tools.streamLoadBmp(this.getContext(), idPro);
		m_bIsLight=true;
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		// Scaling the canvas first makes every later coordinate design units, including proOffsetX
		// and the (1,1) origins. On a 1920x1080 screen both factors are 1.5.
		float swidth = tools.mScreenWidth/1280.0f;
		float sheight= tools.mScreenHeight/720.0f;
		canvas.scale(swidth,sheight);	
		
			
		
		if(bmpbg!=null){
			canvas.drawBitmap(bmpbg, 1, 1, paint);
		}
		if(bmppro!=null){
			Rect src = new Rect();
			src.left =0;
			src.top = 0;
			// At 25 percent of a 400-wide fill, both the source and destination rectangles stop
			// 100 pixels in, so the image is cropped rather than squeezed.
			src.right = m_nProgress*bmppro.getWidth()/100;
			src.bottom = bmppro.getHeight();		
			
			Rect dst = new Rect();
			dst.left = proOffsetX+1;
			dst.top =  proOffsetY;
			dst.right =  dst.left+  m_nProgress*bmppro.getWidth()/100;
			dst.bottom = dst.top + bmppro.getHeight();
			canvas.drawBitmap(bmppro, src, dst, paint);
			
		}
		/*****画高亮区******/
		if(bmpLightBar!=null&&m_bOpenLight&&m_bIsLight)
		{
			Rect src = new Rect();
			src.left =0;
			src.top = 0;
			src.right = m_nProgress*bmppro.getWidth()/100;
			src.bottom = bmppro.getHeight();		
			
			Rect dst = new Rect();
			dst.left = proOffsetX+1;
			dst.top =  proOffsetY;
			dst.right =  dst.left+  m_nProgress*bmppro.getWidth()/100;
			dst.bottom = dst.top + bmppro.getHeight();
			canvas.drawBitmap(bmpLightBar, src, dst, paint);
		}
		if(bmprc!=null){
			canvas.drawBitmap(bmprc, 1, 1, paint);
		}
	
	}

	public int getProWidth(){
		if(bmppro!=null)
		{
			// Integer math multiplies first: a 400-pixel fill on a 1920-wide screen gives
			// 400*1920/1280 = 600.
			return (bmppro.getWidth()*tools.mScreenWidth/1280);
		}
		return 1;
	}
	/**
	 * Needs the background loaded by setBmps first, since its size sets the layout box.
	 */
	public void setPosition(int x,int y){
		int width = (bmpbg.getWidth() *tools.mScreenWidth/1280);
		int height=  (bmpbg.getHeight() *tools.mScreenHeight/720);	
		
		int xx =   tools.mScreenWidth*x/1280;
		int yy =  tools.mScreenHeight*y/720;
		
		this.drawPosX = xx;
		this.drawPosY = yy;
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(width,height,drawPosX,drawPosY); 
	
		this.setLayoutParams(lp);
	}
	
	/*******数据类*********/
	private Bitmap bmpbg;
	private Bitmap bmppro;
	private Bitmap bmprc;
	private Bitmap bmpLightBar;
	private Paint paint = new Paint();
	public int m_nProgress = 0;
	public boolean m_bStartAni;
	public boolean m_bOpenLight;//是否开启高亮
	private boolean m_bIsLight;//当前状态
	public int drawPosX = 0;
	public int drawPosY = 0;
	
	public int proOffsetX = 0;
	public int proOffsetY = 0;
}
