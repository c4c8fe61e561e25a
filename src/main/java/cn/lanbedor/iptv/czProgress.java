/*
 * Draws a horizontal progress bar as a custom View from up to four bitmaps, stacked in this order:
 * a background at (1,1), a fill image cropped to m_nProgress percent of its width at
 * (proOffsetX+1, proOffsetY), an optional highlight cropped the same way, and a cover image at
 * (1,1). Callers load the images with setBmps and optionally setLightPro, call setPosition to size
 * and place the view in an AbsoluteLayout from 1280x720 design coordinates, and change m_nProgress
 * to move the bar. Bitmaps are drawn at their own pixel size; only the layout box is scaled.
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

public class czProgress extends View {
	/*******控制类*********/
	public czProgress(Context context)
	{
		super(context);
		paint.setAntiAlias(true);
	}
	/**
	 * Only the one-argument constructor turns on anti-aliasing; the XML constructors leave the
	 * paint at its defaults.
	 */
	public czProgress(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public czProgress(Context context, AttributeSet attrs, int defStyle)
	{
        super(context, attrs, defStyle);  
    } 
	
	public void setBmps(int bg,int pro,int rc)
	{
		bmpbg = tools.streamLoadBmp(getContext(), bg);
		bmppro = tools.streamLoadBmp(getContext(), pro);
		bmprc = tools.streamLoadBmp(getContext(), rc);		
	}
	public void setLightPro(int idPro)
	{
		bmpLightBar=tools.streamLoadBmp(this.getContext(), idPro);
		m_bIsLight=true;
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	public void onDraw(Canvas canvas) {
		if(bmpbg!=null){
			canvas.drawBitmap(bmpbg, 1, 1, paint);
		}
		if(bmppro!=null){
			Rect src = new Rect();
			src.left =0;
			src.top = 0;
			// Multiplying before dividing keeps precision in integer math: at 37 percent of a
			// 400-pixel fill, 37*400/100 gives 148 for both source and destination, so the fill is
			// cropped, not squeezed. The value is read as a percentage from 0 to 100.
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
			// The highlight is drawn only after setLightPro has run and m_bOpenLight is set, and
			// it is cropped by the fill bitmap's size, not its own.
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
			return (int) (bmppro.getWidth()/tools.g_nDensity*tools.mScreenWidth/1280.0f);
		}
		return 1;
	}
	public void setPosition(int x,int y){
		// Reads the background bitmap, so setBmps must have loaded it first. Example on a
		// 1920x1080 screen at density 1.5: a 300x60 background gives a 300x60 box, and x=640,
		// y=360 lands at 960, 540.
		int width = (int) (bmpbg.getWidth()/tools.g_nDensity *tools.mScreenWidth/1280.0f);
		int height= (int) (bmpbg.getHeight()/tools.g_nDensity *tools.mScreenHeight/720.0f);	
		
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
