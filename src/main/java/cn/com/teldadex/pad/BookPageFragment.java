/*
 * Shows one pager position of a book, either as a single thumbnail or as a two-page spread,
 * depending on which image views the inflated layout contains. onCreate reads back the arguments
 * that newInstance set, onCreateView sizes the views, and onActivityCreated loads thumbnails and
 * wires click handlers once the host ABook activity exists. A double tap on an image opens the
 * large-image reader, or the PDF viewer for PDF data. The reader receives the book's grid size and
 * the activity's readable page count.
 */
package cn.com.teldadex.pad;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.teldadex.SpaceApplication;
import cn.com.teldadex.StringConstants;
import cn.com.teldadex.adapter.ImageDownloader;
import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.bookbkInfo;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.raldavan.kind24_119.R;

public class BookPageFragment extends Fragment {
	private static final String HOST = HttpApi.BOOKANURL;
	private static final String TWOPATH = "/books/";
	private ImageView mImageView;
	private ImageView mImageView1;
	private ImageView mImageView2;
	private Button btn_readtext;
	private Button btn_readtext1;
	private Button btn_readtext2;
	private String bookdz;
	private String bookpath;
	private int py;
	private int page;
	private int pageCount;
	private String listid;
	private String imageUrl2;
	private String imageUrl1;
	private boolean mIsTwoImage;
	private String urlPrefix;
	private String dataType;
	private bookbkInfo book_info;

	/**
	 * Arguments go in a Bundle rather than fields so they survive the fragment being recreated by
	 * the system.
	 */
	static BookPageFragment newInstance(int page, int py, String bookpath,
			String bookdz, int pageCount , String listid , String urlPrefix , String dataType , bookbkInfo book_info) {
		BookPageFragment f = new BookPageFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		args.putInt("py", py);
		args.putString("bookpath", bookpath);
		args.putString("bookdz", bookdz);
		args.putInt("pageCount", pageCount);
		args.putString("listid", listid);
		args.putString("urlPrefix", urlPrefix);
		args.putString("dataType", dataType);
		args.putSerializable("book_info", book_info);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			page = bundle.getInt("page");
			py = bundle.getInt("py");
			bookdz = bundle.getString("bookdz");
			bookpath = bundle.getString("bookpath");
			pageCount = bundle.getInt("pageCount");
			listid = bundle.getString("listid");
			urlPrefix = bundle.getString("urlPrefix");
			dataType = bundle.getString("dataType");
			book_info = (bookbkInfo) bundle.getSerializable("book_info");
		} else {
			// A fragment created without newInstance gets page -1; the other fields stay null or
			// zero.
			page = -1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page, container, false);
		mImageView = (ImageView) view.findViewById(R.id.imageView);
		btn_readtext = (Button) view.findViewById(R.id.btn_readtext);
		// The layout decides the mode: a layout with no imageView is the two-page variant.
		mIsTwoImage = mImageView == null;
		mImageView1 = (ImageView) view.findViewById(R.id.imageView1);
		mImageView2 = (ImageView) view.findViewById(R.id.imageView2);
		if (mImageView1 != null) {
			Rect rect = new Rect();
			getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mImageView1
					.getLayoutParams();
			FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mImageView2
					.getLayoutParams();
			float height = rect.height();
			float width = rect.width();
			// Landscape: each image takes the full visible height and a 450:620 width, e.g. 1240
			// px high gives 900 px wide.
			if(width/height>1){
				layoutParams2.height = layoutParams1.height = (int) height;
				layoutParams2.width = layoutParams1.width = layoutParams1.height * 450
						/ 620;
			}else{
				// Portrait: each image takes half the width and a 620:450 height, e.g. 1080 px
				// wide gives 540 by 744.
				layoutParams2.width = layoutParams1.width = rect.width() / 2;
				layoutParams2.height = layoutParams1.height = layoutParams1.width * 620
						/ 450;
			}
			mImageView1.setLayoutParams(layoutParams1);
			mImageView2.setLayoutParams(layoutParams2);

			btn_readtext1 = (Button) view.findViewById(R.id.btn_readtext1);
			btn_readtext2 = (Button) view.findViewById(R.id.btn_readtext2);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mIsTwoImage) {
			String loading_img_url_cache = SpaceApplication
					.getPrefValue(StringConstants.logo_loading_img);
			// Position 0 has no left page, so the left view shows the loading image and the right
			// shows image py+1.
			if (page == 0) {
				imageUrl1 = HOST + bookpath + TWOPATH + bookdz + "/pic";
				ImageDownloader.getInstance(getActivity()).download(
						loading_img_url_cache, mImageView1);
				ImageDownloader.getInstance(getActivity()).download(
						imageUrl1 + (py + 1) + "_small.jpg", mImageView2);
			} else if (page * 2 == pageCount) {
				imageUrl1 = HOST + bookpath + TWOPATH + bookdz + "/pic";
				ImageDownloader.getInstance(getActivity()).download(
						loading_img_url_cache, mImageView2);
				ImageDownloader.getInstance(getActivity()).download(
						imageUrl1 + (py + 1) + "_small.jpg", mImageView1);
			}
			// Left page of a spread: image page*2+py-1 and text index 2*page-2. For example, page
			// 3 with py 0 gives pic5 and text 4. ABook decides whether the text button applies.
			if (page != 0) {
				imageUrl1 = HOST + bookpath + TWOPATH + bookdz + "/pic";
				ImageDownloader
						.getInstance(getActivity())
						.download(
								imageUrl1 + (page * 2 + py - 1) + "_small.jpg",
								mImageView1);
				mImageView1.setOnClickListener(new View.OnClickListener() {
					private long lastTick;
					private boolean doubleClick;

					@Override
					public void onClick(View v) {
						long nowTick = SystemClock.elapsedRealtime();
						// Taps are paired by time: the first tap arms doubleClick, and a second
						// within 200 ms opens the large image. A slower tap only re-arms with a
						// new timestamp.
						if (doubleClick && nowTick - lastTick < 200L) {
							browseBigPic(imageUrl1+(page*2+py-1), ((ABook)getActivity()).canShowTextView(2*page-1-1));
							doubleClick = false;
						} else {
							doubleClick = true;
						}
						lastTick = nowTick;
					}
					
				});
				((ABook)getActivity()).isShowTextView(2*page-1-1, btn_readtext1);
				btn_readtext1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ABook)getActivity()).showTextView(2*page-1-1);
					}
				});
			}
			// Right page: image page*2+py and text index 2*page-1, e.g. page 3 gives pic6 and text
			// 5; skipped once page*2 reaches pageCount.
			if (page * 2 < pageCount) {
				imageUrl2 = HOST + bookpath + TWOPATH + bookdz + "/pic";
				ImageDownloader
						.getInstance(getActivity())
						.download(
								imageUrl2 + (page * 2 + py) + "_small.jpg",
								mImageView2);
				mImageView2.setOnClickListener(new View.OnClickListener() {
					private long lastTick;
					private boolean doubleClick;

					@Override
					public void onClick(View v) {
						long nowTick = SystemClock.elapsedRealtime();
						if (doubleClick && nowTick - lastTick < 200L) {
							browseBigPic(imageUrl1+(page*2+py), ((ABook)getActivity()).canShowTextView(2*page-1));
							doubleClick = false;
						} else {
							doubleClick = true;
						}
						lastTick = nowTick;
					}
					
				});
				((ABook)getActivity()).isShowTextView(2*page-1, btn_readtext2);
				btn_readtext2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ABook)getActivity()).showTextView(2*page-1);
					}
				});
			}
		} else {
			// Single mode builds its thumbnail URL from urlPrefix using image page+py, whereas
			// two-page mode builds its URLs from HOST and bookpath.
			final String imageUrl = urlPrefix + bookdz + "/pic";
			ImageDownloader.getInstance(getActivity()).download(
					imageUrl + (page + py) + "_small.jpg", mImageView);
			BookLayoutOnClick doubleClickListener = new BookLayoutOnClick();
			doubleClickListener.imagePath=imageUrl;
			// The double-tap listener works with page+2 rather than page+py, both for the
			// large-image URL and for the PDF lookup; e.g. page 0 opens pic2.
			doubleClickListener.page_index=page + 2;
			doubleClickListener.py=py;
			doubleClickListener.dataType=dataType;
			mImageView.setOnClickListener(doubleClickListener);
			btn_readtext.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								((ABook)getActivity()).showTextView(page-1);
							}
						});
		}

	}

	private void browseBigPic(String url, boolean textRead) {
		Intent in = new Intent(getActivity(), ReadBigPicActivity2.class);
		in.putExtra("bookurl", url);
		in.putExtra("textRead", textRead);
		in.putExtra("page", page);
		in.putExtra("listid", listid);
		in.putExtra("pages", pageCount);
		in.putExtra("py", py);
		in.putExtra("dataType", dataType);
		// canReadPages is read from the host activity at tap time, so the value current at that
		// moment is passed on.
		in.putExtra("can_read_pages", ((ABook) getActivity()).canReadPages);
		in.putExtra("col", book_info.col);
		in.putExtra("row", book_info.row);
		in.putExtra("width", book_info.width);
		in.putExtra("height", book_info.height);
		startActivity(in);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 双击打开大图或 PDF
	private class BookLayoutOnClick implements View.OnClickListener{
		private long lastTick;
		private boolean doubleClick;
		public String imagePath;
		private int page_index;
		private int py;
		private String dataType;
		@Override
		public void onClick(View v) {
			long nowTick = SystemClock.elapsedRealtime();
			// Same tap pairing as the spread views, but with a 500 ms window.
			if (doubleClick && nowTick - lastTick < 500L) {
				// bookbkInfo maps the page index to a PDF file number and to the page's offset
				// within that file.
				int pdf_file_index = book_info.pdfIndexForPageIndex(page_index);
				int pdf_page_offset = book_info
						.pdfPaddingForPageIndex(page_index);
				if (dataType != null && dataType.equalsIgnoreCase("PDF")) {
					// imagePath ends in "/pic", and cutting at the last slash before adding
					// "pages_" turns "A/b1/pic" into "A/b1/pages_". The file number and ".PDF" are
					// added later, giving e.g. "A/b1/pages_3.PDF".
					int index = imagePath.lastIndexOf("/");
					String pdfPath = imagePath.substring(0, index) + "/pages_";
					browsePDF(pdfPath + pdf_file_index, pdf_page_offset);
				} else {
					String image_url = imagePath + page_index;
					browseBigPic(image_url, ((ABook)getActivity()).canShowTextView(page_index-1));
				}
				doubleClick = false;
			} else {
				doubleClick = true;
			}
			lastTick = nowTick;
		}
		
		/**
		 * Sends the same extras as the outer browseBigPic, except that the page is page_index.
		 */
		private void browseBigPic(String url, boolean textRead) {
			Intent in = new Intent(getActivity(), ReadBigPicActivity2.class);
			in.putExtra("bookurl", url);
			in.putExtra("textRead", textRead);
			in.putExtra("page", page_index);
			in.putExtra("listid", listid);
			in.putExtra("pages", pageCount);
			in.putExtra("py", py);
			in.putExtra("dataType", dataType);
			in.putExtra("can_read_pages", ((ABook) getActivity()).canReadPages);
			in.putExtra("col", book_info.col);
			in.putExtra("row", book_info.row);
			in.putExtra("width", book_info.width);
			in.putExtra("height", book_info.height);
			startActivity(in);
		}

		private void browsePDF(String url, int pdf_page_offset) {
			Intent in = new Intent(getActivity(), MuPDFActivity.class);
			in.putExtra("bookurl", url + ".PDF");
			in.putExtra("page", page_index);
			in.putExtra("listid", listid);
			in.putExtra("pdf_page_offset", pdf_page_offset);
			startActivity(in);
		}
	}
	
}
