/*
 * A VideoView whose only constructor hands the context to VideoView.
 */
package cn.lanbedor.iptv;

import android.content.Context;
import android.widget.VideoView;

public class CzVideoView extends VideoView {
	public CzVideoView(Context context) {
		super(context);
	}
}
