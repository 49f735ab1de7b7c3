/*
 * Draws a horizontal tab bar over the image view from a list of ToolBarMenuItem entries, with each
 * tab taking an equal share of the width and showing an icon above its title. Items are added with
 * addMenuTab, and every onDraw redraws them all, using the active icon and white text for the
 * selected tab and the inactive icon and rust-coloured text for the rest. Touching the bar or
 * calling setActiveTab updates activeTab, forwards it to the TabHost and requests a redraw.
 * setTabHost has to be called first, because both of those paths call tabHost.setCurrentTab.
 */
package cn.com.teldadex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TabHost;

import java.util.ArrayList;

public class ToolBar extends ImageView {
	private final Paint paint;
	private final ArrayList<ToolBarMenuItem> itemToolBars;
	/**
	 * Index of the selected tab. It is shared by onDraw, onTouchEvent, setActiveTab and
	 * getActiveTab.
	 */
	private int activeTab = 0;
	private final Paint activeTextPaint;
	private final Paint inactiveTextPaint;
	private final String Tag="ToolBar";
	public int workNum=0;
	public boolean flag=false;
	public int noticeNum=0;
	private int toolBarnum=1;
	public boolean notice_flag=false;
	private int notice_toolBarnum=0;

	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		itemToolBars = new ArrayList<ToolBarMenuItem>();

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x0000ff00);
		paint.setAntiAlias(true);

		activeTextPaint = new Paint();
		activeTextPaint.setTextAlign(Paint.Align.CENTER);
		// Paint text sizes are in pixels, so the selected title draws smaller (16) than the others
		// (20).
		activeTextPaint.setTextSize(16);
		activeTextPaint.setColor(0xffffffff);
		activeTextPaint.setAntiAlias(true);

		inactiveTextPaint = new Paint();
		inactiveTextPaint.setTextAlign(Paint.Align.CENTER);
		inactiveTextPaint.setTextSize(20);
		inactiveTextPaint.setColor(0xffb35c44);
		inactiveTextPaint.setAntiAlias(true);
		
	}
	
	public void addMenuTab(ToolBarMenuItem itemToolBar) {
		itemToolBars.add(itemToolBar);
	}


	/**
	 * Returns the selected tab index.
	 */
	public int getActiveTab(){
		return this.activeTab;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect drawingRect = new Rect();
		this.getDrawingRect(drawingRect);
		Resources resources = getResources();


		// Using 1 for an empty list avoids dividing by zero. For example, a 600-pixel-wide view
		// with 3 items gives tabWidth 200.
		int tabCount = (itemToolBars.size() != 0 ? itemToolBars.size() : 1);
		int tabWidth = (drawingRect.right / tabCount);
		

		for (int i = 0; i < itemToolBars.size(); i++) {
			ToolBarMenuItem itemToolBar = itemToolBars.get(i);

			// The active icon's size is used to center both the active and the inactive icon, so
			// the two drawables are assumed to share dimensions.
			Bitmap b = BitmapFactory.decodeResource(resources, itemToolBar.getActiveIconId());

			int bitmapHeight = b.getHeight();
			int bitmapWidth = b.getWidth();
			
			
			Bitmap maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Canvas maskCanvas = new Canvas();
			maskCanvas.setBitmap(maskBitmap);
			
			maskCanvas.drawRect(0, -20, bitmapWidth, bitmapHeight, maskPaint);
			
			// We want to center the drawable inside of the tab width, so here
			// we find the center of the tab.
			int centerX = (tabWidth * i) + tabWidth / 2;
			// We then offset that by the bitmap width, again to center.
			int x = centerX - bitmapWidth / 2;

			// With tabWidth 200, tab 1 and a 64-pixel icon, centerX is 300 and x is 268.
			if (activeTab == i) {
				paint.setARGB(37, 255, 255, 255);
				paint.setAntiAlias(true);
				RectF rect = new RectF(drawingRect.left + tabWidth * i + 4, drawingRect.top + 1, drawingRect.left + tabWidth *(i+1) - 2, drawingRect.bottom + 20);
				canvas.drawBitmap(b, x, drawingRect.top+10, null);
				// Both branches place the title baseline at bottom minus 4 (bottom+1-5 and
				// bottom+5-9), centered on the tab.
				canvas.drawText(itemToolBar.getTitle(), tabWidth * i + tabWidth / 2, drawingRect.bottom + 1 - 5, activeTextPaint);

			} else {
				Bitmap b2 = BitmapFactory.decodeResource(resources,	itemToolBar.getInactiveIconId());

				canvas.drawBitmap(b2, x, drawingRect.top+10, null);
				String title = itemToolBar.getTitle();
				
				canvas.drawText(title, tabWidth * i + tabWidth / 2, drawingRect.bottom + 5 -9, inactiveTextPaint);

			}
		}
	}

	private TabHost tabHost;
	public void setTabHost(TabHost tabHost){
		this.tabHost=tabHost;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect drawingRect = new Rect();
		this.getDrawingRect(drawingRect);

		int tabCount = (itemToolBars.size() != 0 ? itemToolBars.size() : 1);
		float tabWidth = (drawingRect.right / tabCount);
	     // With tabWidth 200 and a touch at x=450, temp is 2.25, r is 0.25 and the tab is 2. Down,
	     // move and up events all reselect the tab.
	     float temp = event.getX()/tabWidth; // 标记滑动位置
	     float r = ((event.getX()/tabWidth)%1); // 小数部分
	     activeTab = Math.max(0, Math.min((int)(temp-r), itemToolBars.size() - 1));
	     this.tabHost.setCurrentTab(activeTab);
	     invalidate();
		// Selection is already applied here, and the event is still passed to ImageView for its
		// usual handling.
		return super.onTouchEvent(event);
	}
	 // 设置当前选择项,即tab
	 public void setActiveTab(int tabIndex)
	 {
		 // The index is used as given and is sent straight to the TabHost.
		 activeTab = tabIndex;
		 this.tabHost.setCurrentTab(activeTab);
	     invalidate();
	 }

}
