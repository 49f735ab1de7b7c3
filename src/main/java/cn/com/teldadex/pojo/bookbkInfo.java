/*
 * Holds the metadata for one paged document and maps a page number to the file that contains it.
 * The comma-separated pagelist gives the first page of each file in order, and pages gives the
 * last page overall; pdfIndexForPageIndex and pdfPaddingForPageIndex build a cached table of page
 * ranges from these on first use. Because the table is built once and kept, pagelist and pages
 * must be set before either lookup runs, and later changes to them have no effect until
 * setPdf_file_list clears the table. The remaining members are plain fields with getters and
 * setters.
 */
package cn.com.teldadex.pojo;

import cn.com.teldadex.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class bookbkInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String listid;
	/**
	 * Comma-separated first page numbers, one per file, expected in ascending order;
	 * init_pdf_file_info parses it into ranges.
	 */
	public String pagelist;
	public String urlPrefix;
	public String dataType;
	/**
	 * Last page number overall; it also ends the final range in the page table.
	 */
	public int pages;
	public String Updatedate;
	public String Readdate;
	public int ml;
	public String bkpath;
	public int py;
	public List<bookbkmllist> mllist;
	public boolean IfFree;
	
	public int row;
	public int col;
	public int height;
	public int width;
	public String wzmllist;
	public String mllistStr;
	public String dlpagelist;

	public String bkdz;
	public String dldataType;
	public String pageFilePattern;
	public String zoomPrefix;
	// 实际的地址
	public String downloadUrl_ms;
	public String downloadUrl_hd;
	public String downloadUrl_txt;
	public String getMllistStr() {
		return mllistStr;
	}

	public void setMllistStr(String mllistStr) {
		this.mllistStr = mllistStr;
	}

	public String getWzmllist() {
		return wzmllist;
	}

	public void setWzmllist(String wzmllist) {
		this.wzmllist = wzmllist;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getPageFilePattern() {
		return pageFilePattern;
	}

	public void setPageFilePattern(String pageFilePattern) {
		this.pageFilePattern = pageFilePattern;
	}

	public String getZoomPrefix() {
		return zoomPrefix;
	}

	public void setZoomPrefix(String zoomPrefix) {
		this.zoomPrefix = zoomPrefix;
	}

	public String getDownloadUrl_ms() {
		return downloadUrl_ms;
	}

	public void setDownloadUrl_ms(String downloadUrl_ms) {
		this.downloadUrl_ms = downloadUrl_ms;
	}

	public String getDownloadUrl_hd() {
		return downloadUrl_hd;
	}

	public void setDownloadUrl_hd(String downloadUrl_hd) {
		this.downloadUrl_hd = downloadUrl_hd;
	}

	public String getDownloadUrl_txt() {
		return downloadUrl_txt;
	}

	public void setDownloadUrl_txt(String downloadUrl_txt) {
		this.downloadUrl_txt = downloadUrl_txt;
	}

	public String getDldataType() {
		return dldataType;
	}

	public void setDldataType(String dldataType) {
		this.dldataType = dldataType;
	}

	public String getDlpagelist() {
		return dlpagelist;
	}

	public void setDlpagelist(String dlpagelist) {
		this.dlpagelist = dlpagelist;
	}

	public String getBkdz() {
		return bkdz;
	}

	public void setBkdz(String bkdz) {
		this.bkdz = bkdz;
	}

	// 保存单个PDF文件的信息
	private ArrayList<HashMap<String, Integer>> pdf_file_list;

	/**
	 * Returns the cached range table, which stays null until a lookup or the setter fills it.
	 */
	public ArrayList<HashMap<String, Integer>> getPdf_file_list() {
		return pdf_file_list;
	}

	/**
	 * Replaces the cached table; passing null makes the next lookup rebuild it from pagelist and
	 * pages.
	 */
	public void setPdf_file_list(ArrayList<HashMap<String, Integer>> pdf_file_list) {
		this.pdf_file_list = pdf_file_list;
	}

	/**
	 * 初始化 pdf_file_list
	 */
	private void init_pdf_file_info() {
		// Each entry starts at its own listed number and ends one below the next listed number,
		// and the last entry ends at pages. For pagelist 1,11,25 with pages 30 the ranges are
		// 1-10, 11-24 and 25-30.
		pdf_file_list = new ArrayList<HashMap<String, Integer>>();
		// A null pagelist throws NullPointerException here; an empty one splits into a single
		// empty entry that parseInt then rejects.
		List<String> page_list_str = Arrays.asList(pagelist.split(","));
		for (int i = 0; i < page_list_str.size(); i++) {
			String page_str = page_list_str.get(i);
			// parseInt rejects blank or padded entries, so a pagelist with spaces after commas,
			// such as 1, 11, throws NumberFormatException.
			int start = Integer.parseInt(page_str);
			int end = pages;
			// Only the last entry has no successor, so it ends at pages; if pages is below that
			// entry's start, the last range covers no page.
			if (i < page_list_str.size() - 1)
				end = Integer.parseInt(page_list_str.get(i + 1)) - 1;

			HashMap<String, Integer> file_info = new HashMap<String, Integer>();
			file_info.put("startPageIndex", start);
			file_info.put("endPageIndex", end);
			pdf_file_list.add(file_info);
		}
	}
	
	/**
	 * Returns the 1-based position of the range holding page_index, scanning in order so the first
	 * match wins, or -1 when no range covers it. With ranges 1-10, 11-24 and 25-30, page 12 gives
	 * 2 and page 31 gives -1.
	 */
	public int pdfIndexForPageIndex(int page_index) {
		// Builds the table lazily on the first lookup and caches it in the field for later calls.
		if (null == pdf_file_list)
			init_pdf_file_info();
		LogUtils.d("DEBUG:pdf_file_list---"+pdf_file_list);
		for (int i = 0; i < pdf_file_list.size(); i++) {
			HashMap<String, Integer> file_info = pdf_file_list.get(i);
			int start_page_index = file_info.get("startPageIndex");
			int end_page_index = file_info.get("endPageIndex");
			// Both bounds are inclusive, matching how init_pdf_file_info built each range.
			if (page_index >= start_page_index && page_index <= end_page_index) {
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Returns how far page_index lies past the first page of its range, so each file's first page
	 * gives 0. With ranges 1-10, 11-24 and 25-30, page 12 gives 1. A page outside every range also
	 * gives 0, so callers should first check pdfIndexForPageIndex for -1.
	 */
	public int pdfPaddingForPageIndex(int page_index) {
		if (null == pdf_file_list)
			init_pdf_file_info();

		for (int i = 0; i < pdf_file_list.size(); i++) {
			HashMap<String, Integer> file_info = pdf_file_list.get(i);
			int start_page_index = file_info.get("startPageIndex");
			int end_page_index = file_info.get("endPageIndex");
			if (page_index >= start_page_index && page_index <= end_page_index)
				return page_index - start_page_index;
		}
		return 0;
	}

	/**
	 * @return the pagelist
	 */
	public String getPagelist() {
		return pagelist;
	}

	/**
	 * @param pagelist
	 *            the pagelist to set
	 */
	public void setPagelist(String pagelist) {
		this.pagelist = pagelist;
	}

	/**
	 * @return the urlPrefix
	 */
	public String getUrlPrefix() {
		return urlPrefix;
	}

	/**
	 * @param urlPrefix
	 *            the urlPrefix to set
	 */
	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * @param dataType
	 *            the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return the mllist
	 */
	public List<bookbkmllist> getMllist() {
		return mllist;
	}

	/**
	 * @param mllist
	 *            the mllist to set
	 */
	public void setMllist(List<bookbkmllist> mllist) {
		this.mllist = mllist;
	}

	/**
	 * @return the updatedate
	 */
	public String getUpdatedate() {
		return Updatedate;
	}

	/**
	 * @param updatedate
	 *            the updatedate to set
	 */
	public void setUpdatedate(String updatedate) {
		Updatedate = updatedate;
	}

	/**
	 * @return the readdate
	 */
	public String getReaddate() {
		return Readdate;
	}

	/**
	 * @param readdate
	 *            the readdate to set
	 */
	public void setReaddate(String readdate) {
		Readdate = readdate;
	}

	/**
	 * @return the ml
	 */
	public int getMl() {
		return ml;
	}

	/**
	 * @param ml
	 *            the ml to set
	 */
	public void setMl(int ml) {
		this.ml = ml;
	}

	/**
	 * @return the listid
	 */
	public String getListid() {
		return listid;
	}

	/**
	 * @param listid
	 *            the listid to set
	 */
	public void setListid(String listid) {
		this.listid = listid;
	}

	/**
	 * @return the pages
	 */
	public int getPages() {
		return pages;
	}

	/**
	 * @param pages
	 *            the pages to set
	 */
	public void setPages(int pages) {
		this.pages = pages;
	}

	/**
	 * @return the py
	 */
	public int getPy() {
		return py;
	}

	/**
	 * @param py
	 *            the py to set
	 */
	public void setPy(int py) {
		this.py = py;
	}

	/**
	 * @return the bkpath
	 */
	public String getBkpath() {
		return bkpath;
	}

	/**
	 * @param bkpath
	 *            the bkpath to set
	 */
	public void setBkpath(String bkpath) {
		this.bkpath = bkpath;
	}

	/**
	 * @return the ifFree
	 */
	public boolean isIfFree() {
		return IfFree;
	}

	/**
	 * @param ifFree
	 *            the ifFree to set
	 */
	public void setIfFree(boolean ifFree) {
		IfFree = ifFree;
	}
}
