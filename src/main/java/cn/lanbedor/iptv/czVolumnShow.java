/*
 * Draws a volume meter as a custom View: a speaker icon, then fifteen segment bitmaps of which the
 * first m_curVolumn use the lit image, then the volume number as black text. All three bitmaps are
 * loaded in the constructor, and the canvas is scaled so drawing uses 1280x720 design coordinates.
 */
package cn.lanbedor.iptv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import cn.lanbedor.liteSX.R;

public class czVolumnShow  extends View {
	private Bitmap BmpIcon; //声音图标
	private Bitmap BmpLine; //直线段
	private Bitmap BmpLinel;//亮的直线段
	
	public czVolumnShow(Context context) {
		super(context);
		paint.setAntiAlias(true);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(40);
		BmpIcon =tools.streamLoadBmp(context, R.drawable.controller_speaker);
		BmpLine =tools.streamLoadBmp(context, R.drawable.controller_l);
		BmpLinel=tools.streamLoadBmp(context, R.drawable.controller_il);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		float swidth = tools.mScreenWidth;
		float sheight= tools.mScreenHeight;
		canvas.scale(swidth/1280,sheight/720);	
		
		int x=0;
		if(BmpIcon!=null)
		{
			canvas.drawBitmap(BmpIcon,x,0, paint);
		}
		x+=BmpIcon.getWidth()+20;
		// Each segment advances x by its own width plus 8. With m_curVolumn 5, segments 0 to 4 are
		// lit and 5 to 14 are dim. A missing bitmap skips its segment without moving x.
		for(int i=0;i<15;i++)
		{
			if(i<m_curVolumn)
			{
				if(BmpLinel!=null)
				{
					canvas.drawBitmap(BmpLinel,x,10, paint);
					x+=BmpLinel.getWidth()+8;
				}
			}else
			{
				if(BmpLine!=null)
				{
					canvas.drawBitmap(BmpLine,x,10, paint);
					x+= BmpLine.getWidth()+8;
				}
			}
		}   
		x+=20;
		// Text size 40 and baseline 55 are in design units because the canvas is scaled.
		canvas.drawText(m_curVolumn+"", x, 55, textPaint);
	}
	
	public int m_curVolumn=0;
	private Paint paint = new Paint();
    private Paint textPaint = new Paint();
}
