package cn.com.teldadex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The two-segment switch of the download list (downloading / downloaded).
 */
public class MySegmentRadioGroup extends RadioGroup {

	public MySegmentRadioGroup(Context context) {
		super(context);
	}

	public MySegmentRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
