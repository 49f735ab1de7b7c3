/*
 * Shows a book's pages as a swipeable pager in which each page is a WebView drawing an HTML grid
 * of JPEG tiles. onCreate builds one URL prefix per page from the "bookurl" extra, using a local
 * cache folder when the book is recorded as downloaded and that page's folder exists. PicAdapter
 * appends tile numbers to the prefix for each page. Pages past the free limit show a login or
 * purchase dialog instead of content. A double tap goes back, and onBackPressed stores how many
 * pages the reader moved in preferences.
 */
package cn.com.teldadex.pad;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.com.teldadex.BaseActivity;
import cn.com.teldadex.Buy_Activity;
import cn.com.teldadex.Login_Activity;
import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.db.DownloadedBookInfoDAO;
import cn.com.teldadex.pojo.User;
import cn.com.teldadex.utils.Tools;

import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReadBigPicActivity2 extends BaseActivity implements GestureDetector.OnGestureListener{

	/**
	 * One entry per page, each a prefix ending in "/pic_"; PicAdapter appends a tile number and
	 * ".jpg" to it.
	 */
	private List<String> urlList;
	private ViewPager viewPager;
	private PicAdapter picAdapter;
	private GestureDetector detector;
	/**
	 * doubleClick and lastTick hold the state of the previous tap for double-tap detection in
	 * onSingleTapUp.
	 */
	private boolean doubleClick;
	private long lastTick;
	/**
	 * Together with the constant 2, py shifts the page position before it is compared with
	 * canReadPages; it defaults to 2 when the extra is absent.
	 */
	private int py;
	/**
	 * Defaults to -1 when the extra is absent; with py at 2 this gates every position from 3
	 * upward, since 3-2-2 = -1.
	 */
	private int canReadPages;
	private int page;
	private int pages;
	private Button btn_readtext;
	/**
	 * Page the reader opened on, kept so onBackPressed can store the distance moved.
	 */
	private int startPosition;
	
	public ReadBigPicActivity2(){

	}
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() { 
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private String bigPicRootPath=Environment.getExternalStorageDirectory()+"/bookan/cache/"; 
	private String bigPicRootFilePath = "file:///"+Environment.getExternalStorageDirectory()+"/bookan/cache/"; 
	
	private String bookurl; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page3);
		urlList = new ArrayList<String>();
		viewPager = (ViewPager)findViewById(R.id.read_big_picture_viewpage);
		detector = new GestureDetector(this);
		btn_readtext = (Button)findViewById(R.id.btn_readtext);
		bookurl = getIntent().getStringExtra("bookurl");
		int bookurlLastIndex = bookurl.lastIndexOf("/");
  
		
		page = getIntent().getIntExtra("page",0);
	    final String listid = getIntent().getStringExtra("listid");
		pages = getIntent().getIntExtra("pages",0);
		canReadPages = getIntent().getIntExtra("can_read_pages",-1);
		py = getIntent().getIntExtra("py",2);
		startPosition = page;
		getIntent().getStringExtra("dataType").toString();		
		
		String bigPic = bookurl;
		System.out.println("pages:"+pages);
		DownloadedBookInfoDAO database = new DownloadedBookInfoDAO();
		boolean isDownloaded = database.queryBookInfo(this, listid);
		
		if(!isDownloaded){
			for(int i=0;i<pages;i++){ 
				// bookurl is overwritten on each pass, but its first bookurlLastIndex+4 characters
				// never change, so each pass yields the same prefix plus the new index.
				bookurl = bookurl.substring(0,bookurlLastIndex+4)+i;
				addPicUrl(urlList, bookurl+"/pic_"); 
				System.out.println("bookurl:"+bookurl);
			}  
		}else{
			for(int i=0;i<pages;i++){ 
				String relativePath = (bigPic.substring(0,bookurlLastIndex+4)+i).replace("http://", "");
				
				String temp = bigPicRootPath + relativePath;
				System.out.println("ZZZZZ:"+temp);
				// Any page whose cache folder is missing falls back to the remote URL, so a partly
				// cached book still opens.
				if(new File(temp).exists() && new File(temp).isDirectory()){
					addPicUrl(urlList, bigPicRootFilePath+relativePath+"/pic_");
				}else{
					bookurl = bookurl.substring(0,bookurlLastIndex+4)+i;
					addPicUrl(urlList, bookurl+"/pic_"); 
				}
			}
		}
		
		picAdapter = new PicAdapter();
		viewPager.setAdapter(picAdapter);
		viewPager.setCurrentItem(page); 
		
		if(getIntent().getBooleanExtra("textRead", false))
			btn_readtext.setVisibility(View.VISIBLE);
		else 
			btn_readtext.setVisibility(View.INVISIBLE);
		
		btn_readtext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetTextInfoTask(page-1, listid, ReadBigPicActivity2.this).execute(); 
			}
			
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps page in step with the visible page, so the text button sends the current
				// position.
				page = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});	
	}

	private void addPicUrl(List<String> list, String url){
		list.add(url);
	} 
	
	/**
	 * Returns true only when a cached user exists and is marked valid.
	 */
	private boolean checkUserValidate(){ 
		boolean validate = false;
		
		User user = SpaceApplication.cache_user;
		if(user!=null && user.IsValid )
			validate = true;
		return validate;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	} 

	/**
	 * Children get the event first, then every event is also fed to the detector, so taps over the
	 * WebView still reach onSingleTapUp; the detector's result is what is returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return	detector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	 
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	/**
	 * Two taps less than 500 ms apart go back: taps at 1000 and 1300 ms give 300 < 500. After a
	 * slower second tap, doubleClick stays true and lastTick moves, so a third tap within 500 ms
	 * of it counts.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		long nowTick = SystemClock.uptimeMillis();
		if(doubleClick && (nowTick-lastTick)<500){ 
			 onBackPressed();
			 doubleClick = false;
		}
		else
			doubleClick = true;
		lastTick = nowTick;
		return false;
	}

	private class PicAdapter extends PagerAdapter {		
		/**
		 * Records the most recently instantiated position, which can be a neighbour the pager
		 * prepared in advance rather than the visible page.
		 */
		private int mPosition = 0;
		@Override
		public int getCount() {
			return urlList != null ? urlList.size():0;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		public int getPosition(){
			
			return mPosition-1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) { 
			mPosition = position;
			WebView mWebView = new WebView(ReadBigPicActivity2.this);
			// With py 2 and canReadPages 5, position 9 gives 9-2-2 = 5 and is gated, while
			// positions 0 to 8 render. Because the pager builds neighbouring pages ahead of time,
			// the dialog can show before the reader swipes to that page.
			if((position-py-2)>=canReadPages){
				// Logged-in users are offered a purchase; everyone else is asked to log in.
				if(checkUserValidate()){
					openBuyReadServiceDialog();  
				}else{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReadBigPicActivity2.this);

					String title = getResources().getString(R.string.read_control_notice);
					alertDialogBuilder.setTitle(title);
					String msg = getResources().getString(R.string.read_control_not_login);
					msg = String.format(msg, canReadPages+"");
					
					String go_login = getResources().getString(R.string.read_control_login);
					String go_read = getResources().getString(R.string.read_control_read);
					
					alertDialogBuilder.setMessage(msg)
					.setCancelable(false)
					.setPositiveButton(go_login,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(ReadBigPicActivity2.this, Login_Activity.class); 
							
							startActivity(intent);
							// The flag is set after the login screen is started.
							Tools.IS_READACTIVITY_TO_LOGIN=true;
						}
					})
			
					.setNegativeButton(go_read, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							   
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show(); 
				}
				
			}else{
				mWebView.getSettings().setSupportZoom(true);   //可以缩放

				mWebView.getSettings().setBuiltInZoomControls(true);//显示缩放按钮
				mWebView.getSettings().setUseWideViewPort(true);//支持双击缩放
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.setWebViewClient(new MyWebViewClient());
				mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
				int width=getIntent().getIntExtra("width",960);
				int height=getIntent().getIntExtra("height",1320);
				int col=getIntent().getIntExtra("col",4);
				int row=getIntent().getIntExtra("row",6);
				// Integer division; the defaults give 960/4 = 240 by 1320/6 = 220 pixels per tile.
				int cellWidth=width/col;
				int cellHeight=height/row; 
				// k numbers tiles row by row from 1 to row*col; the defaults give pic_1.jpg to
				// pic_24.jpg.
				int k=1;
				
				Log.d("instantiateItem", "canReadPages:"+canReadPages);
				Log.d("instantiateItem", "position:"+position);
				
				String s="<body bgColor=\"#FFF\">";
				//左右居中
				s+="<table width= \"100%\"   border=\"0\"   cellspacing=\"0\"   cellpadding=\"0\"   height=\"100%\"><tr><td align=\"center\">";
				s+="<table cellpadding=\"0\" cellspacing=\"0\" style=\"width:"+width+"px; height:"+height+"px;margin:0px\">";
				for(int i=0;i<row;i++){
					s+="<tr>";
					for(int j=0;j<col;j++){					
						// For example, prefix ".../0003/pic_" and k 7 give ".../0003/pic_7.jpg".
						s+="<td><img width=\""+cellWidth+"px\" height=\""+cellHeight+"px\" src=\""+urlList.get((position))+k+".jpg\"></td>";
						k++;
					}
					s+="</tr>";
				}		
				s+="</table></td></tr></table></body>";
				
				// The HTML is loaded as data with an empty base URL, so each tile's src must be a
				// full http or file URL.
				mWebView.loadDataWithBaseURL("",s, "text/html", "UTF-8", "");

				container.addView(mWebView, 0);
			}		
			return mWebView;
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the requested URL string itself as HTML data, then returns the superclass's
			// answer.
			view.loadDataWithBaseURL("",url, "text/html", "UTF-8", "");
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		SharedPreferences  sPreferences = getSharedPreferences("bkconfig", MODE_PRIVATE);
		SharedPreferences.Editor dEditor = sPreferences.edit();
		// Stores the signed page distance, for example opened at 10 and left at 13 gives 3, in the
		// "bkconfig" preferences.
		dEditor.putInt("offset", viewPager.getCurrentItem()-startPosition);
		dEditor.commit();
		Tools.IS_BIG_PIC_BACK_READACTIVITY = true; 
		finish();
	}
	 
	
	/**
	 * A non-cancelable dialog: Buy starts Buy_Activity and closes this screen, while Cancel only
	 * dismisses the dialog and leaves the reader on the pager.
	 */
	private void openBuyReadServiceDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		String title = getResources().getString(R.string.read_control_notice);
		alertDialogBuilder.setTitle(title);
		String msg = getResources().getString(R.string.read_control_not_buy);
		msg = String.format(msg, canReadPages+"");
		String go_cancel = getResources().getString(R.string.read_control_cancel);
		String go_buy = getResources().getString(R.string.read_contro_go_buy);
		
		
		alertDialogBuilder.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton(go_buy,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(ReadBigPicActivity2.this, Buy_Activity.class); 
				startActivity(intent);
				finish(); 
			}
		})

		.setNegativeButton(go_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				   
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show(); 
	
	}
}
