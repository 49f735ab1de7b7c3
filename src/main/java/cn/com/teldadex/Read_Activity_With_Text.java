/*
 * A reader screen that shows a book one page at a time in a two-view ViewFlipper, with each view
 * holding a small page image above that page's article text. Horizontal flings change the page,
 * and prepareview loads the current page into one view. On a user page turn it also posts a
 * delayed PreHandler message that preloads the neighbouring page into the other view.
 * GetWzInfoTask fetches each page's articles from an xml or json file cached on external storage,
 * from the in-memory map, or over HttpApi. canReadPages limits how far the reader may go, with a
 * login or buy dialog past it. Double-tapping the image opens a PDF or big-picture reader, and
 * onResume applies the page offsets those readers leave in the "bkconfig" preferences.
 */
package cn.com.teldadex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pad.ReadBigPicActivity2;
import cn.com.teldadex.pojo.User;
import cn.com.teldadex.pojo.WzInfo;
import cn.com.teldadex.pojo.WzInfoParser;
import cn.com.teldadex.pojo.bookbkInfo;
import cn.com.teldadex.utils.CleanUtil;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.TextOperate;
import cn.com.teldadex.utils.Tools;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.raldavan.kind24_119.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Read_Activity_With_Text extends BaseActivity implements GestureDetector.OnGestureListener {

	/**
	 * Only the delayed runnable in onResume assigns this field; onCreate and prepareview use local
	 * variables of the same name that shadow it.
	 */
	String base_url;
	/**
	 * All set from intent extras in onCreate except bookurl, which is urlPrefix + bkdz + "/pic";
	 * page image URLs are built by appending a page number to it.
	 */
	private String listid,title,page,qishu,bkdz,bkpath,bookurl;
	/**
	 * pages is the book's page count and py is an offset added to a page index when building image
	 * file numbers; both are replaced in onCreate.
	 */
	private int pages = 10 ,py=2;
	private bookbkInfo currentReadingBookInfo;
	/**
	 * -1 until known; while it is -1, any forward fling from a pageindex of -1 or more is blocked.
	 * A value of 0 from the intent or the server is replaced by pages, which opens the whole book.
	 */
	private int canReadPages = -1;
	/**
	 * What values PreHandler understands: preload the previous or the next page into the hidden
	 * view.
	 */
	private static final int MSG_PREPAREPRE = 0;
	private static final int MSG_PREPARENEXT = 1;
	private GestureDetector detector;
	/**
	 * Pixel distance and pixels-per-second thresholds for onFling, which also requires less than
	 * 100 pixels of vertical drift.
	 */
	final int FLING_MIN_DISTANCE = 200;
	final int FLING_MIN_VELOCITY = 200;
	LayoutInflater mInflater;
	/**
	 * Slots 0 and 1 animate a forward turn, slots 2 and 3 a backward turn.
	 */
	Animation[] animations = new Animation[4];
	int i = 0;
	ViewFlipper flipper ;
	/**
	 * Two of each, one per flipper child; slot 0 is used when firstpage is true and slot 1 when it
	 * is false.
	 */
	View[] views = new View[2];
	ImageView[] imageview = new ImageView[2];
	TextView textview[] = new TextView[2];
    ProgressBar[] progress = new ProgressBar[2];
    private PreHandler mhandler ;
    /**
     * At most one article task per view slot; prepareview hands the old one to cancelTask before
     * starting a new one.
     */
    GetWzInfoTask[] task = new GetWzInfoTask[2];
	/**
	 * Which slot holds the visible page; it is toggled on every turn, so the current page
	 * alternates between slot 0 and slot 1.
	 */
	boolean firstpage = true ; 
	/**
	 * Current page number; backward flings stop at 2.
	 */
	int pageindex = 2;
	/**
	 * Articles keyed by page number as text; it is concurrent because doInBackground reads it on a
	 * worker thread while onPostExecute writes it on the main thread.
	 */
	Map<String,List<WzInfo>> wzinfomap = new ConcurrentHashMap<String,List<WzInfo>>();
	/**
	 * Direction of the last turn, which decides which neighbour prepareview asks PreHandler to
	 * preload.
	 */
	boolean next = false;
	BookLayoutOnClick doubleClickListener;
	
	private TextView toolbar_book_name_textview;
	private TextView toolbar_book_qishu_textview;
	private TextView toolbar_current_page_textview;
	private ImageView toolbar_iv_back;
	private ImageView toolbar_iv_menu;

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
	protected void onResume() {
		super.onResume();
		// Set when the PDF reader returns here; it saved how many pages the reader moved, and that
		// offset is added to pageindex before reloading the current slot with pre=true, so no
		// neighbour is preloaded.
		if (Tools.IS_PDF_BACK_READACTIVITY) {
			Tools.IS_PDF_BACK_READACTIVITY = false;
			SharedPreferences sPreferences = getSharedPreferences("bkconfig", Context.MODE_PRIVATE);
			if (sPreferences.contains("pdf_page_offset")) {
				int pdf_page_offset = sPreferences.getInt("pdf_page_offset", 0);
				pageindex += pdf_page_offset;
				  toolbar_current_page_textview.setText(pageindex+"/"+pages);
				  prepareview(true,firstpage,pageindex);
				  
				  // The PDF reader asked to continue with the next chunk, so after 500 ms the next
				  // PDF file is opened directly if the page is still readable.
				  if (Tools.IS_PDF_BACK_READACTIVITY_READ_NEXT) {
					  Tools.IS_PDF_BACK_READACTIVITY_READ_NEXT = false;
					  Handler h = new Handler();
					  h.postDelayed(new Runnable() {
						  
						  @Override
						  public void run() {
							  if (pageindex < canReadPages) {
								  base_url = currentReadingBookInfo.urlPrefix+ bkdz + "/pic";  
								  BookLayoutOnClick doubleClickListener = new BookLayoutOnClick();
								  doubleClickListener.imagePath = base_url;
								  doubleClickListener.page_index = pageindex + 1 + currentReadingBookInfo.py;
								  doubleClickListener.dataType = currentReadingBookInfo.dataType ;
								  imageview[0].setOnClickListener(doubleClickListener);
								  imageview[1].setOnClickListener(doubleClickListener);
								  
								  
								  SharedPreferences prefs = getSharedPreferences("bkconfig", Context.MODE_PRIVATE);
								  // Example with the default chunk size 5: pageindex 7 and py 2
								  // give page_index 10 and file index 10/5 = 2; with 40 pages, 2 <
								  // 8, so it becomes 3 and pages_3.PDF opens. page_index 3 gives
								  // 0, which is raised to 1.
								  int pdf_page_size = prefs.getInt("pdfsize", 5);
								  int pdf_file_index = doubleClickListener.page_index / pdf_page_size;
								  if(pdf_file_index < pages / pdf_page_size) {
									  pdf_file_index+=1;
								  }
								  if(pdf_file_index <=0) {
									  pdf_file_index = 1;
								  }
								  // Drops the trailing "/pic" segment, so ".../pic" becomes
								  // ".../pages_" and then ".../pages_3.PDF".
								  int index = doubleClickListener.imagePath.lastIndexOf("/");
								  String pdfPath = doubleClickListener.imagePath.substring(0, index) + "/pages_";
								  
								  String url = pdfPath+pdf_file_index;
								  Intent intent = new Intent(Read_Activity_With_Text.this, MuPDFActivity.class);
								  Bundle bundle = new Bundle();
								  url += ".PDF";
								  bundle.putString("bookurl", url);
								  bundle.putInt("page", doubleClickListener.page_index);
								  bundle.putString("listid", listid);
								  // This path always opens at offset 0, unlike the double-tap
								  // path, which computes a padding for the page.
								  bundle.putInt("pdf_page_offset", 0);
								  bundle.putInt("pages", pages);
								  intent.putExtras(bundle);
								  startActivity(intent);
							  } else {
								  openBuyReadServiceDialog();
							  }
						  }
					  }, 500);
				  }
			}
		}
		// The big-picture reader stores its page change under "offset" rather than
		// "pdf_page_offset".
		if (Tools.IS_BIG_PIC_BACK_READACTIVITY) {
			Tools.IS_BIG_PIC_BACK_READACTIVITY = false;
			SharedPreferences sPreferences = getSharedPreferences("bkconfig", Context.MODE_PRIVATE);
			if (sPreferences.contains("offset")) {
				int pdf_page_offset = sPreferences.getInt("offset", 0);
				pageindex += pdf_page_offset;
				toolbar_current_page_textview.setText(pageindex+"/"+pages);
				  prepareview(true,firstpage,pageindex);
			}
		}
		
		// Re-queried on every resume, so a login or purchase made in another screen can raise the
		// limit.
		onRefreshCanReadPages();
	}
	
	/**
	 * Runs the network query off the main thread; if it throws, canReadPages keeps its previous
	 * value.
	 */
	private void onRefreshCanReadPages() {
		new Thread(new Runnable() {
			public void run() {
				try {
					canReadPages = HttpApi.getCanRead_New(listid);
					if (canReadPages == 0) {
						canReadPages = pages;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_flipper);
		listid = getIntent().getStringExtra("listid");
		bkdz = getIntent().getStringExtra("bkdz");
		bkpath = getIntent().getStringExtra("bkpath");
		page = getIntent().getStringExtra("page");
		// The "page" extra must be a numeric string; otherwise parseInt throws and the activity
		// fails to start.
		pageindex=Integer.parseInt(page);
		pages = getIntent().getIntExtra("pages", 10);
		py = getIntent().getIntExtra("py", 0);
		
		LogUtils.d("Read_Activity listid :" + listid);
		LogUtils.d("Read_Activity bkdz :" + bkdz);
		LogUtils.d("Read_Activity bkpath :" + bkpath);
		LogUtils.d("Read_Activity pages :" + pages);
		LogUtils.d("Read_Activity pageindex :" + pageindex);
		LogUtils.d("Read_Activity page :" + page);
		LogUtils.d("Read_Activity py :" + py);
		
		
		title = getIntent().getStringExtra("title");
		qishu = getIntent().getStringExtra("qishu");
		
		canReadPages = getIntent().getIntExtra("can_read_pages", -1);
		if (canReadPages == 0) {
			canReadPages = pages;
		}
		// Must be present: it is dereferenced on the next line and used again for every URL and
		// listener.
		currentReadingBookInfo = (bookbkInfo) getIntent().getSerializableExtra("current_reading_book_info");
		
	 	bookurl = currentReadingBookInfo.urlPrefix+ bkdz + "/pic";
	 
	 	//顶部的操作bar
	 	toolbar_book_name_textview = (TextView) findViewById(R.id.tv_book_name);
	 	toolbar_book_qishu_textview = (TextView)findViewById(R.id.tv_book_qishu);
	 	
	 	toolbar_book_name_textview.setText(title);
	 	toolbar_book_qishu_textview.setText(qishu);
	 	
		toolbar_current_page_textview = (TextView) findViewById(R.id.tool_bar_current_page);
		// Shows the raw page extra; later updates use pageindex.
		toolbar_current_page_textview.setText(page+"/"+pages);
		
		toolbar_iv_menu = (ImageView) findViewById(R.id.toolbar_iv_menu);
		toolbar_iv_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the table-of-contents screen for the same issue and finishes this reader.
				Intent in = new Intent(getApplicationContext() ,QKFLML_Activity.class);
				in.putExtra("listid", listid);
				in.putExtra("bkdz", bkdz);
				in.putExtra("title", title);
				in.putExtra("qishu", qishu);
				in.putExtra("bookbkinfo", SpaceApplication.cache_book_info);
				startActivity(in);
				finish();				
			}
		});
		
		toolbar_iv_back = (ImageView) findViewById(R.id.toolbar_iv_back);
		toolbar_iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	 	
		mInflater = LayoutInflater.from(this); 
		 flipper = (ViewFlipper)findViewById(R.id.flipper);
		detector = new GestureDetector(this, this);
		animations[0] = AnimationUtils.loadAnimation(this, R.anim.left_in);
		animations[1] = AnimationUtils.loadAnimation(this, R.anim.left_out);
		animations[2] = AnimationUtils.loadAnimation(this, R.anim.right_in);
		animations[3] = AnimationUtils.loadAnimation(this, R.anim.right_out);
		
		// Each image fills the screen width and keeps a 450:620 aspect; for example w = 900 gives
		// a height of 900*620/450 = 1240, since the multiplication happens before the integer
		// division.
		int w = getWindowManager().getDefaultDisplay().getWidth(); 
		String base_url = currentReadingBookInfo.urlPrefix+ bkdz + "/pic";  
		for (int i = 0; i < 2; i++) { 
               views[i] =  mInflater.inflate(R.layout.activity_read_book_with_text, null);
               imageview[i] = (ImageView)views[i].findViewById(R.id.iv_bookimage);
               textview[i] = (TextView)views[i].findViewById(R.id.tv_book);
               // These per-view listeners are replaced by prepareview before any page can be
               // tapped.
               doubleClickListener = new BookLayoutOnClick();
               doubleClickListener.imagePath = base_url;
               doubleClickListener.page_index = pageindex + 1 + currentReadingBookInfo.py;
             doubleClickListener.dataType = currentReadingBookInfo.dataType ;
               imageview[i].setOnClickListener(doubleClickListener);
               
               LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageview[i].getLayoutParams();
			   layoutParams.width = w;
			   layoutParams.height = w*620/450;
			   imageview[i].setLayoutParams(layoutParams);
			   
               progress[i] = (ProgressBar)views[i].findViewById(R.id.progress);
               flipper.addView(views[i]);
        }  
         // Created before the first prepareview, because a call with pre=false posts messages to
         // it.
         mhandler = new PreHandler();
        // With next still false, this schedules MSG_PREPAREPRE, so page pageindex-1 is preloaded
        // into slot 1 after 600 ms.
        prepareview(false, firstpage,pageindex);
	}
	
	/**
	 * True only when a cached user exists and is marked valid; decides whether the limit dialog
	 * offers buying or logging in.
	 */
	private boolean checkUserValidate() {
		boolean validate = false;
		User user =SpaceApplication.cache_user;
		if (user !=null) {
			if(user.IsValid) {
				validate = true;
			}
		}
		return validate;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Normal dispatch runs first so taps still reach the image listeners; every event is then
		// also fed to the gesture detector, whose result is returned.
		super.dispatchTouchEvent(ev);
		return detector.onTouchEvent(ev);
	}

	
	/**
	 * pre=false means a user page turn, which also schedules a neighbour preload; pre=true means a
	 * preload or reload only. first picks the slot. Example: page 5 with py 2 loads bookurl +
	 * "8_small.jpg".
	 */
	private void prepareview(boolean pre,boolean first,int page) {
		
		if(first){
			 
			String url = bookurl + String.valueOf(page+1+py) + "_small.jpg";
			SpaceApplication.imagedownloader.download(url,  imageview[0]);
			CleanUtil.cancelTask(task[0]);
			task[0] = (GetWzInfoTask)new GetWzInfoTask(0,page).execute(); 
			
		}else{
			String url = bookurl + String.valueOf(page+1+py) + "_small.jpg";
			SpaceApplication.imagedownloader.download(url,  imageview[1]);
			
			CleanUtil.cancelTask(task[1]);
			task[1] = (GetWzInfoTask)new GetWzInfoTask(1,page).execute(); 
			 
		}
		if (!pre) {
			// Pending preloads are dropped first, so rapid flings preload only the neighbour of
			// the latest page, 600 ms after the last turn.
			mhandler.removeMessages(MSG_PREPARENEXT);
			mhandler.removeMessages(MSG_PREPAREPRE);
	  		if (next) {
				mhandler.sendEmptyMessageDelayed(MSG_PREPARENEXT, 600);
			} else {
				mhandler.sendEmptyMessageDelayed(MSG_PREPAREPRE, 600);
			}
			
		}
		
		// Both images get a listener for the current pageindex rather than for the page argument,
		// so a tap on a preloaded view still opens the visible page.
		String base_url = currentReadingBookInfo.urlPrefix + bkdz + "/pic";
		BookLayoutOnClick doubleClickListener = new BookLayoutOnClick();
		doubleClickListener.imagePath = base_url;
		doubleClickListener.page_index = pageindex + 1 + currentReadingBookInfo.py;
		doubleClickListener.dataType = currentReadingBookInfo.dataType;
		imageview[0].setOnClickListener(doubleClickListener);
		imageview[1].setOnClickListener(doubleClickListener);
	}
	
	/**
	 * Loads and shows the articles of one page in one view slot; the constructor arguments fix the
	 * slot and page for the task's lifetime.
	 */
	private class GetWzInfoTask extends AsyncTask<String,Void,List<WzInfo>>{
		int viewindex = 0;
		int page = 0;
		public GetWzInfoTask(int viewindex,int page){
			this.viewindex = viewindex;
			this.page = page;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress[viewindex].setVisibility(View.VISIBLE);
			textview[viewindex].setText("");
			TextView splinetext = (TextView)views[viewindex].findViewById(R.id.spline);
			splinetext.setText("");
		}

		@Override
		protected List<WzInfo> doInBackground(String... params) {
			List<WzInfo> infolist = null;
			
			String baseString = (currentReadingBookInfo.urlPrefix + bkdz).replace("http://",
			"");
			File jsonFile = new File(Environment.getExternalStorageDirectory()
			+ "/bookan/cache/" + baseString + "/" + page + ".json");
			File xmlFile = new File(Environment.getExternalStorageDirectory()
			+ "/bookan/cache/" + baseString + "/" + page + ".xml");
			System.out.println("Read_Activity:" + jsonFile.getAbsolutePath());
			// Priority: xml file, then json file, then the in-memory map, then the network.
			if (xmlFile.exists()) {
				// If the xml file disappears before it is opened, this empty list is what is
				// returned.
				infolist = new ArrayList<WzInfo>();
				try {
					infolist = WzInfoParser
					.parseWzInfo(new FileInputStream(xmlFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (jsonFile.exists()) {
				// a page file holds the page's articles, or a single article
				JSONArray jsonArray = new JSONArray();
				try {
					Object json = new JSONTokener(TextOperate
							.readTextFile(jsonFile)).nextValue();
					// A single object is wrapped so both shapes loop the same way; unparsable text
					// leaves an empty array and thus an empty list.
					jsonArray = json instanceof JSONArray ? (JSONArray) json : jsonArray.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				infolist = new ArrayList<WzInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Elements that are not objects are skipped.
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (jsonObject == null) {
						continue;
					}
					WzInfo wzInfo = new WzInfo();
					wzInfo.setAuthor(jsonObject.optString("author"));
					wzInfo.setLm(jsonObject.optString("lm"));
					wzInfo.setTitle(jsonObject.optString("title"));
					// optString renders numbers as text, so order, page and size go through
					// parseInt; a missing or non-numeric value makes parseInt throw.
					wzInfo.setOrder(Integer.parseInt(jsonObject.optString("order")));
					wzInfo.setPage(Integer.parseInt(jsonObject.optString("page")));
					wzInfo.setListid(jsonObject.optString("listid"));
					wzInfo.setSize(Integer.parseInt(jsonObject.optString("size")));
					wzInfo.setContent(jsonObject.optString("content"));
					infolist.add(wzInfo);
				}
			}else {
					try {
						// The map is checked before the network; a network failure leaves infolist
						// null.
						infolist = wzinfomap.get(String.valueOf(page));
						if(infolist == null){
							infolist = HttpApi.getwzInfobyPage(listid, page);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			}
			
			return infolist;
		}

		@Override
		protected void onPostExecute(List<WzInfo> result) {
			super.onPostExecute(result);
			progress[viewindex].setVisibility(View.INVISIBLE);
			// Only non-empty results are cached. Otherwise up to nine earlier pages are tried:
			// page 12 looks at 11, 10, down to 3, and shows the first cached list found.
			if(result != null && result.size()>0){
				wzinfomap.put(String.valueOf(page), result);
			}else{
				for (int i = 1; i < 10; i++) {
					result = wzinfomap.get(String.valueOf(page-i));
					if(result != null && result.size()>0){
						break;
					}
				}
			}
			TextView splinetext = (TextView)views[viewindex].findViewById(R.id.spline);
			splinetext.setText("");
			if(result != null && result.size()>0){
			String str = "";
			for (WzInfo w : result) {
				str+="\n\n"+w.content;
				// The heading ends up showing the last article's title, since each pass overwrites
				// it.
				splinetext.setText(w.Title); 
			}
			// Every paragraph is indented with two full-width spaces before the HTML is rendered.
			str = str.replaceAll("<p>", "<p>　　");
			textview[viewindex].setText(Html.fromHtml(str));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Hides the spinner so a cancelled load does not leave it spinning.
			progress[viewindex].setVisibility(View.INVISIBLE);
		}
		
	}
	/**
	 * Created on the main thread in onCreate, so these view updates run there. The neighbour goes
	 * into the slot not holding the current page (!firstpage).
	 */
	private class PreHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PREPAREPRE:
				prepareview(true,!firstpage,pageindex-1);
				break;
			case MSG_PREPARENEXT:
				prepareview(true,!firstpage,pageindex+1);
				break;

			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending preloads and hands both tasks to cancelTask so no delayed work touches
		// this activity's views after it is destroyed.
		mhandler.removeMessages(MSG_PREPARENEXT);
		mhandler.removeMessages(MSG_PREPAREPRE);
		CleanUtil.cancelTask(task[0]);
		CleanUtil.cancelTask(task[1]);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Leftward swipe means next page; for example, a swipe from x 800 to x 500 travels 300 >
		// 200.
		if(e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY && Math.abs(e1.getY()-e2.getY())<100){
			// Past the readable limit: logged-in users are offered the buy dialog, others a login
			// prompt.
			if (pageindex >= canReadPages) {
				if (checkUserValidate()) {
					openBuyReadServiceDialog();
				}else {
					//没有登录不能再往后阅读了，要提示登录才能阅读
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					String title = getResources().getString(R.string.read_control_notice);
					alertDialogBuilder.setTitle(title);
					
					String msg = getResources().getString(R.string.read_control_not_login);
					// The message string takes the readable page count as its argument.
					msg = String.format(msg, ""+canReadPages);
					
					String go_login = getResources().getString(R.string.read_control_login);
					String go_read = getResources().getString(R.string.read_control_read);
					
					alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(go_login, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(Read_Activity_With_Text.this, Login_Activity.class);
						    startActivity(intent);
						    // The shared flag is set after the login screen is started; the
						    // negative button does nothing, so the reader stays on the current
						    // page.
						    Tools.IS_READACTIVITY_TO_LOGIN = true;
						}
					}).setNegativeButton(go_read, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			} else {
				//翻到下一页
				next = true;
				flipper.setInAnimation(animations[0]);
				flipper.setOutAnimation(animations[1]);
				// pageindex and firstpage change before prepareview, so the new page loads into
				// the slot that showNext then reveals.
				pageindex++; 
				firstpage = !firstpage;
				toolbar_current_page_textview.setText(pageindex+"/"+pages);
				prepareview(false, firstpage,pageindex);
				flipper.showNext();
			}
			return true;
		}else if(e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY && Math.abs(e1.getY()-e2.getY())<100){
			//翻到上一页
			if(pageindex ==2) return true;
			next = false;
			flipper.setInAnimation(animations[2]);
			flipper.setOutAnimation(animations[3]);
			firstpage = !firstpage;
			pageindex--;
			
			toolbar_current_page_textview.setText(pageindex+"/"+pages);
			prepareview(false, firstpage,pageindex);
			flipper.showPrevious();
			return true;
		}
		return false;
	}
	
	/**
	 * Buying finishes this reader; cancelling only dismisses the dialog.
	 */
	private void openBuyReadServiceDialog() {
		//弹出购买对话框，提示购买的权限有多高
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		String title = getResources().getString(R.string.read_control_notice);
		alertDialogBuilder.setTitle(title);
		
		//readcontrol_not_buy
		String msg = getResources().getString(R.string.read_control_not_buy);
		msg = String.format(msg, ""+canReadPages);
		
		String go_cancel = getResources().getString(R.string.read_control_cancel);
		String go_buy = getResources().getString(R.string.read_contro_go_buy);
		
		alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(go_buy, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent(Read_Activity_With_Text.this, Buy_Activity.class);
			    startActivity(intent);
			    finish();
			}
		}).setNegativeButton(go_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * Only onFling acts; the remaining gesture callbacks do nothing and report the event as not
	 * handled.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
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

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	
	/**
	 * Treats two taps within 500 ms as a double tap and then opens the page in a PDF or
	 * big-picture reader, subject to the readable limit.
	 */
	private class BookLayoutOnClick implements View.OnClickListener {
		public String imagePath;
		private int page_index;
		private boolean doubleClick;
		private long lastTick;
		private String dataType;

		@Override
		public void onClick(View v) { 
			long nowTick = SystemClock.elapsedRealtime();
			// lastTick is updated on every tap. Taps at 1000 and 1300 ms act, but taps at 1000 and
			// 1700 ms only start a new pair, so a third tap at 1900 ms acts.
			if (doubleClick && nowTick - lastTick < 500) {
				// 双击事件
				int pdf_file_index = currentReadingBookInfo.pdfIndexForPageIndex(page_index);
				// Index 0 or below is raised to the first file, pages_1.
				if(pdf_file_index <=0) {
					pdf_file_index = 1;
				}
				int pdf_page_offset = currentReadingBookInfo.pdfPaddingForPageIndex(page_index);

				// The same limit as forward flings: pageindex must be below canReadPages.
				if (canReadPages > pageindex) {
					if(this.dataType!=null && this.dataType.equalsIgnoreCase("PDF")){
						int index = imagePath.lastIndexOf("/");
						String pdfPath = imagePath.substring(0, index) + "/pages_";
						String singlePdf = imagePath.substring(0, index).replace(bkdz, "") + bkdz.substring(bkdz.lastIndexOf("/") + 1);
						
						LogUtils.d("pdfPath:"+pdfPath);
						LogUtils.d("singlePdf:"+singlePdf);
						
						File pdfFile = new File(singlePdf.replace("http://", Environment.getExternalStorageDirectory()+"/bookan/cache/")+".pdf");
						LogUtils.d("pdfFile:"+pdfFile.getAbsolutePath());
						if(pdfFile.exists()){
							browsePDF(singlePdf , page_index - py);
						}else{
							browsePDF(pdfPath+pdf_file_index , pdf_page_offset);
						}
					} else {
						// Non-PDF books open the full-size page image, for example imagePath +
						// "8".
						String image_url = imagePath + page_index;
						browseBigPic(image_url, false);
					}
				} else {

					if (checkUserValidate()) {
						openBuyReadServiceDialog();
					}else {
						//没有登录不能再往后阅读了，要提示登录才能阅读
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Read_Activity_With_Text.this);
						String title = getResources().getString(R.string.read_control_notice);
						alertDialogBuilder.setTitle(title);
						
						String msg = getResources().getString(R.string.read_control_not_login);
						msg = String.format(msg, ""+canReadPages);
						
						String go_login = getResources().getString(R.string.read_control_login);
						String go_read = getResources().getString(R.string.read_control_read);
						
						alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton(go_login, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Read_Activity_With_Text.this, Login_Activity.class);
							    startActivity(intent);
							    Tools.IS_READACTIVITY_TO_LOGIN = true;
							}
						}).setNegativeButton(go_read, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
				
					
				}
				// Reset so a third quick tap starts a new pair instead of firing again.
				doubleClick = false;

			} else {// 记录第一次点击，等待可能的第二次点击
				doubleClick = true;
			}
			lastTick = nowTick;
		}

		/**
		 * 显示大图
		 */
		private void browseBigPic(String url, boolean textRead) {
			// Passes the cached book's grid layout and size along with the read limit, so the
			// big-picture reader can apply the same rules.
			Intent intent = new Intent(Read_Activity_With_Text.this, ReadBigPicActivity2.class);
			intent.putExtra("bookurl", url);
			intent.putExtra("textRead", textRead);
			intent.putExtra("page", page_index);
			intent.putExtra("listid", listid);
			intent.putExtra("pages", pages);
			intent.putExtra("col", SpaceApplication.cache_book_info.col);
			intent.putExtra("row", SpaceApplication.cache_book_info.row);
			intent.putExtra("width", SpaceApplication.cache_book_info.width);
			intent.putExtra("height", SpaceApplication.cache_book_info.height);
			intent.putExtra("can_read_pages", canReadPages);
			intent.putExtra("py", py);
			intent.putExtra("dataType", currentReadingBookInfo.dataType);
			startActivity(intent);
		}

		/**
		 * 用 PDF 阅读器打开
		 */
		private void browsePDF(String url , int pdf_page_offset) {
			Intent intent = new Intent(Read_Activity_With_Text.this, MuPDFActivity.class);
			Bundle bundle = new Bundle();
			// The ".PDF" suffix is added here for both the chunk path and the whole-book path.
			url += ".PDF";
			bundle.putString("bookurl", url);
			bundle.putInt("page", page_index);
			bundle.putString("listid", listid);
			bundle.putInt("pdf_page_offset", pdf_page_offset);
			bundle.putInt("pages", pages);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// finish is called after the default back handling.
		super.onBackPressed();
		finish();
	}
}
