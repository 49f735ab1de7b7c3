/*
 * Feeds a Gallery with book covers that repeat in a cycle. createReflectedImages must run first
 * with a non-empty list: it builds one ImageView per book, starts an asynchronous cover load for
 * each, and records each book's label and free type. getCount reports totalCount items, and
 * getView maps every position onto the built views with position % count, painting the label onto
 * a fresh background bitmap. getScale gives a size factor that halves with each step away from the
 * centre.
 */
package cn.com.teldadex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.StringConstants;
import cn.com.teldadex.pojo.bookbklistInfo;
import cn.com.teldadex.utils.Tools;

import com.raldavan.kind24_119.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter{

	int mGalleryItemBackground;

	private Context mContext;


	private ImageView[] mImages;
	/**
	 * Processed covers keyed by image URL, held softly so the system may reclaim them under memory
	 * pressure, after which get() returns null.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Scratch fields shared by every load callback; each callback overwrites them.
	 */
	private Bitmap bitmap = null;
	private SoftReference<Bitmap> srf = null;
	private String[] logo_free_type_str;
	private String[] mQishu;

	private int count = 0;
	/**
	 * Reported as the item count whatever the number of books, so the gallery shows the covers
	 * over and over.
	 */
	public int totalCount = 100;
	public ImageAdapter(Context c) {
		mContext = c;
	}


	public boolean createReflectedImages(List<bookbklistInfo> booklistInfo) {

		// ifAllinOne picks each label: "0" uses qishu, "1" uses pzInfo.bkmc, and any other value
		// leaves the label null.
		String ifAllinOne = SpaceApplication.getPrefValue(StringConstants.ifAllinOne);
		

		
		count = booklistInfo.size();
		mImages = new ImageView[count];
		logo_free_type_str = new String[count];
		mQishu = new String[count];
		final int size = booklistInfo.size();
		for (int i=0; i<count; i++){
			
			String imageurl;
			String freeType;
			if(i<size){
				imageurl = booklistInfo.get(i).coverPath;
				if(ifAllinOne.equals("0"))
				mQishu[i] = booklistInfo.get(i).qishu+"";
				if(ifAllinOne.equals("1"))
				mQishu[i] = booklistInfo.get(i).pzInfo.bkmc;
				freeType = booklistInfo.get(i).FreeType;
			}else{
				if(ifAllinOne.equals("0"))
				mQishu[i] = booklistInfo.get(size-1).qishu+"";
				if(ifAllinOne.equals("1"))
				mQishu[i] = booklistInfo.get(size-1).pzInfo.bkmc;
				imageurl = booklistInfo.get(size-1).coverPath;
				freeType = booklistInfo.get(size-1).FreeType;
			}
			
			 final int index = i;
			 final ImageView imageView = new ImageView(mContext);
			 // Each item is half the screen width by half the screen height; the right shift by
			 // one halves each value.
			 imageView.setLayoutParams(new Gallery.LayoutParams(Tools.SCREEN_WIDTH>>1, Tools.SCREEN_HEIGHT>>1));
			 final String cacheKey = imageurl;
			 // Covers are cached on disc but not in memory; the processed bitmap goes into
			 // imageCache instead. The callback fires later, so the ImageView sits in mImages
			 // before its picture arrives.
			 ImageLoader.getInstance().loadImage(imageurl, new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build(), new SimpleImageLoadingListener(){
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// A cover already processed is reused from imageCache while its soft
						// reference holds; otherwise bitmapFor3D transforms the freshly loaded image.
						bitmap = imageCache.containsKey(imageUri) ? imageCache.get(imageUri).get() : null;
						if(bitmap == null){
							bitmap = ImageDownloader3D.bitmapFor3D(loadedImage);
						}
						imageView.setImageBitmap(bitmap);
						srf = new SoftReference<Bitmap>(bitmap);
						imageCache.put(cacheKey, srf);
					}
				 });
				 
				 
				mImages[index] = imageView;
				// Only the two known free types are recorded; any other value leaves the slot
				// null.
				if((freeType!=null)&&(freeType.equals("FreeLimit")))
					logo_free_type_str[i] = "FreeLimit";
				else if((freeType!=null)&&(freeType.equals("FreeToday")))
					logo_free_type_str[i] = "FreeToday";
			
		}

				return true;
	}

	public int getCount() {
		return totalCount;
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int id) {
		return id;
	}

	/**
	 * position % count wraps the positions onto the books: with 4 books, position 9 shows book 1.
	 * A new 315 by 540 bitmap is made on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

			int width = 315;
			int height = 540;
			Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvasTemp = new Canvas(newb);
			// Color.alpha(180) takes the top byte of 180, which is 0, so the canvas is filled with
			// fully transparent colour.
			canvasTemp.drawColor(Color.alpha(180));
			Paint p = new Paint();
			Typeface font = Typeface.create("sunwukong", Typeface.BOLD);
				// Text colour follows the channel check: #ff6600 when it returns 2, otherwise
				// #920783; the label is drawn at x 100 with its baseline at y 490.
				if(Tools.checkChannel(Tools.PACKAGE_NAME)==2){
					p.setColor(Color.parseColor("#ff6600"));
				}else{
					p.setColor(Color.parseColor("#920783"));
				}
				p.setTypeface(font);
				p.setTextSize(30);
				canvasTemp.drawText(String.valueOf(mQishu[position % count]), 100, 490, p);
			Drawable drawable = new BitmapDrawable(newb);
			mImages[position % count].setBackgroundDrawable(drawable);

		Bitmap bitmap = null;
			String free_type = logo_free_type_str[position % count];
		if(Tools.checkChannel(Tools.PACKAGE_NAME)!=2){
			if ((free_type!=null)&&(free_type.equals("FreeLimit"))) {
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.free_logo_limit);
			} else if ((free_type!=null)&&(free_type.equals("FreeToday"))){
				bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.free_logo_today);
			}
			if (bitmap != null) {
				p = new Paint();
			}
		}
		return mImages[position % count];
	}

	/**
	 * Scale halves for each step away from the centre item: offset 0 gives 1, offset 1 or -1 gives
	 * 0.5, offset 2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
	
}
