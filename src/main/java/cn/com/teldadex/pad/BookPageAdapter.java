/*
 * Supplies the reading pager with one BookPageFragment per position. Each fragment gets the book
 * path, address, page offset, page count and URL prefix that the setters stored beforehand. The
 * setters must run before the pager asks for items, because getItem reads these fields at that
 * moment. Positions beyond the readable limit are clamped to it.
 */
package cn.com.teldadex.pad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.com.teldadex.pojo.bookbkInfo;

public class BookPageAdapter extends FragmentStatePagerAdapter {
	boolean portrait = false;
	private String bookpath;
	private String bookdz;
	private int pages;
	public bookbkInfo book_info;
	private int py;
	private int can_read_pages;

	public int getCan_read_pages() {
		return can_read_pages;
	}

	public void setCan_read_pages(int can_read_pages) {
		this.can_read_pages = can_read_pages;
	}

	public String listid;

	public BookPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		int real_read_page = position;
		// 0 means no limit; e.g. with can_read_pages 10, position 14 builds the fragment for page
		// 10.
		if (can_read_pages != 0 && position > can_read_pages) {
			real_read_page = can_read_pages;
		}
		return portrait ? BookPageFragment.newInstance(real_read_page, py,
				bookpath, bookdz, pages, listid, urlPrefix, dataType, book_info)
				: BookPageFragment.newInstance(real_read_page, py, bookpath,
						bookdz, pages, listid, urlPrefix, dataType , book_info);
	}

	private int viewCount;
	private String urlPrefix;
	public String dataType;

	@Override
	public int getCount() {
		// Reports two positions beyond viewCount, e.g. 20 views give 22 pages.
		return viewCount + 2;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	public void setViewCount(int count) {
		this.viewCount = count;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setPy(int py) {
		this.py = py;
	}

	public void setBookPath(String bookPath) {
		this.bookpath = bookPath;
	}

	public void setBookDz(String bookDz) {
		this.bookdz = bookDz;
	}

	public void setPortrait(boolean b) {
		this.portrait = b;
	}

}
