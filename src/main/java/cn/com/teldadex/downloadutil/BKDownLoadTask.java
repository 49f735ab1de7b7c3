/*
 * Builds, from one book's model, two work lists and runs them on a background thread, saving
 * progress into the shared downloadFile through DownLoadManager after each step. Phase 0 fetches
 * article data page by page from an HTTP API and writes one JSON file per page. Phase 1 fetches
 * each listed URL into the cache with RandomAccessFile and resumes a cut-off file with a Range
 * request. downloadFile.type names the phase, index the item, and startPos/endPos the byte
 * position, so a paused or failed run can go on from there. When all is done, the zip archives are
 * unpacked on separate threads.
 */
package cn.com.teldadex.downloadutil;

import android.os.Environment;
import android.text.TextUtils;

import cn.com.teldadex.http.HttpApi;
import cn.com.teldadex.pojo.WzInfo;
import cn.com.teldadex.utils.Debug;
import cn.com.teldadex.utils.LogUtils;
import cn.com.teldadex.utils.ZipAndUnZip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BKDownLoadTask {
	/**
	 * Cache root under external storage. Every saved file, page JSON and unzip target must resolve
	 * inside SDPATH + FILEDIR.
	 */
	private static String FILEDIR = "/bookan/cache/";
	/**
	 * Number of large tiles fetched per page when bigJpgBaseUrl is set.
	 */
	private static int BIGPAGE = 24;
	/**
	 * Page numbers in image URLs start at this value, so bookPageNum 3 gives pages 2, 3 and 4.
	 */
	private static int nOffset = 2;
	private volatile boolean mPauseFlag = false; // 控制是否暂停的标志
	private DownLoadFileModel mDownLoadFileModel = null;
	private int interfaceIndex = 0;
	private int urlIndex = 0;
	/**
	 * Bytes of the current file already written. It moves on with each chunk and is saved as
	 * downloadFile.startPos.
	 */
	private int startPosition = 0;
	/**
	 * Full byte length of the current file, or 0 when unknown. It is the divisor in weightOf.
	 */
	private int endPosition = 0;
	private String SDPATH = null;
	/**
	 * Files fetched by URL, in the order the init methods add them. In phase 1, downloadFile.index
	 * is a position in this list.
	 */
	private List<DownLoadItem> mDownLoadListing = null;
	/**
	 * Page numbers whose article data comes from the API in phase 0.
	 */
	private List<Integer> mPageList = new ArrayList<Integer>();

	private DownloadFile downloadFile;

	public BKDownLoadTask(DownLoadFileModel model) {
		mDownLoadFileModel = model;
		mDownLoadListing = new ArrayList<DownLoadItem>();
		// The init methods add to downloadFile.totalSize, making it the sum of all item weights
		// plus one per API page.
		downloadFile = model.downloadFile;
		initDownLoadUrl();
	}

	public BKDownLoadTask(DownLoadFileModel model, boolean bInit) {
		mDownLoadFileModel = model;
		mDownLoadListing = new ArrayList<DownLoadItem>();
		downloadFile = model.downloadFile;
		initDownLoadUrl();
	}

	private void initDownLoadUrl() {
		Debug.print("[initDownLoadUrl],开始从model初始化下载信息");
		SDPATH = Environment.getExternalStorageDirectory() + "/";
		// This order fixes the download order: text archive, then ms archive and thumbnails, then
		// tiles, hd archive and page PDFs.
		initTxtDownLoadutil();
		initMSDownLoadutil();
		initPDFDownLoadutil();
	}

	private void initPDFDownLoadutil() {
		if (!TextUtils.isEmpty(mDownLoadFileModel.bigJpgBaseUrl)) {
			// With bookPageNum 3 this adds pages 2 to 4 with 24 tiles each, 72 items of weight 1.
			for (int i = nOffset; i < nOffset + mDownLoadFileModel.bookPageNum; i++) {
				for (int j = 1; j <= BIGPAGE; j++) {
					DownLoadItem du = new DownLoadItem();
					du.url = mDownLoadFileModel.bigJpgBaseUrl + i + "/pic_" + j
							+ ".jpg";
					du.weight = 1;
					downloadFile.totalSize += du.weight;
					mDownLoadListing.add(du);
				}
			}
		}

		if (!TextUtils.isEmpty(mDownLoadFileModel.downloadUrlHd)) {
			DownLoadItem du = new DownLoadItem();
			du.url = mDownLoadFileModel.downloadUrlHd;
			// The hd archive weighs 1000, so in progress it counts as much as 1000 single-weight
			// files.
			du.weight = 1000;
			downloadFile.totalSize += du.weight;
			mDownLoadListing.add(du);

		}

		// 分页PDF
		for (int i = 1; i < mDownLoadFileModel.pdfFileSize + 1; i++) {
			// Drops the last three characters of baseUrl, so ".../book/img" gives
			// ".../book/pages_1.PDF". A pdfFileSize of 0 adds nothing.
			String pdf_url = mDownLoadFileModel.baseUrl.substring(0,
					mDownLoadFileModel.baseUrl.length() - 3)
					+ "pages_" + i + ".PDF";

			DownLoadItem dupdf = new DownLoadItem();
			dupdf.url = pdf_url;
			dupdf.weight = 1;
			downloadFile.totalSize += dupdf.weight;
			mDownLoadListing.add(dupdf);

		}
	}

	private void initMSDownLoadutil() {
		if (!TextUtils.isEmpty(mDownLoadFileModel.downloadUrlMs)) {
			DownLoadItem du = new DownLoadItem();
			du.url = mDownLoadFileModel.downloadUrlMs;
			// The ms archive counts as 10 units of progress.
			du.weight = 10;
			downloadFile.totalSize += du.weight;
			mDownLoadListing.add(du);
		}

		// Two thumbnails per page, mini then small, each of weight 1.
		for (int i = nOffset; i < (nOffset + mDownLoadFileModel.bookPageNum); i++) {
			String image_url_mini = mDownLoadFileModel.baseUrl + i + "_mini.jpg";
			DownLoadItem du = new DownLoadItem();
			du.url = image_url_mini;
			du.weight = 1;
			downloadFile.totalSize += du.weight;
			mDownLoadListing.add(du);

			String image_url_small = mDownLoadFileModel.baseUrl + i
					+ "_small.jpg";
			DownLoadItem dusmall = new DownLoadItem();
			dusmall.url = image_url_small;
			dusmall.weight = 1;
			downloadFile.totalSize += dusmall.weight;
			mDownLoadListing.add(dusmall);
		}
	}

	private void initTxtDownLoadutil() {
		if (!TextUtils.isEmpty(mDownLoadFileModel.downloadUrlTxt)) {
			DownLoadItem du = new DownLoadItem();
			du.url = mDownLoadFileModel.downloadUrlTxt;
			du.weight = 1;
			downloadFile.totalSize += du.weight;
			mDownLoadListing.add(du);
		}
		if (!TextUtils.isEmpty(mDownLoadFileModel.wzmllist)) {
			JSONArray wzInfoArray;
			try {
				wzInfoArray = new JSONArray(mDownLoadFileModel.wzmllist);
				int size = wzInfoArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject wzInfoJSONObject = wzInfoArray.getJSONObject(i);
					// optInt gives 0 when "page" is missing. Each entry adds 1 to totalSize, which
					// matches the 1 that run adds per finished page.
					int page = wzInfoJSONObject.optInt("page");
					downloadFile.totalSize++;
					mPageList.add(page);
				}
			} catch (JSONException e) {
				Debug.print("JSONArray,e=" + e.toString());
			}

		}
	}

	public void startTask() {
		init();
		// Each call starts a new thread. Pausing works only through mPauseFlag, which is checked
		// after each page and each chunk.
		new DownloadThread().start();
	}

	private void init() {
		// Cleared before starting, so an earlier pause does not stop the new thread at once.
		mPauseFlag = false;
	}

	public void pauseTask() {
		mPauseFlag = true;
	}

	/** The share of du's weight that its first position bytes make, in a file of endPosition bytes. */
	private int weightOf(long position, DownLoadItem du) {
		// Example: weight 1000 and 256 of 1024 bytes gives 256 * 1000 / 1024 = 250. The
		// multiplication is done in long before the division.
		return (int) (position * du.weight / endPosition);
	}

	public void resumeTask() {
		init();
		new DownloadThread().start();
	}

	public class DownloadThread extends Thread {

		@Override
		public void run() {
			Debug.print("anders 开始文件下载了");
			int iReturn = 0;
			boolean nFlag = true;
			Debug.print("anders 先从接口下载");
			// 先从接口返回字符串
			interfaceIndex = 0;
			// The API phase runs only when the saved type is 0. It restarts at the saved index,
			// which names the last page finished.
			if (downloadFile.type == 0) {
				// 表示上次保存了类型,直接下载接口
				interfaceIndex = downloadFile.index;
				for (int i = interfaceIndex; i < mPageList.size(); i++) {
					iReturn = getWzInfo(mDownLoadFileModel.bookListId,
							mPageList.get(i));
					// A negative value from getWzInfo means a storage, path or request failure,
					// and the URL phase is then skipped.
					if (iReturn < 0) {
						Debug.print("出现异常，getWzInfo err=" + iReturn);
						break;
					} else {
						Debug.print("从接口从数据,i=" + i + ",iReturn=" + iReturn);
						// Each finished page counts 1, and its index is saved at once so a later
						// run can start there.
						downloadFile.downloadSize += 1;
						downloadFile.type = 0;
						downloadFile.index = i;
						downloadFile.downloadState = DownLoadManager.DOWNLOAD_STATE_DOWNLOADING;
						downloadFile.startPos = 0;
						downloadFile.endPos = 0;
						DownLoadManager.getInstance().update(downloadFile);
					}

					if (mPauseFlag) { // 如果用户选择了暂停下载
						nFlag = false;
						break; // 退出循环
					}
				}
			}

			if (nFlag && iReturn >= 0) {
				// 接口读取完毕,进入URL的下载
				// 如果接口读取异常,直接跳过,不再从URL下载
				urlIndex = 0;
				Debug.print("anders 从URL下载");
				// 按之前保存的进度，接着跑
				if (downloadFile.type == 1) {
					urlIndex = downloadFile.index;
				}

				for (int i = urlIndex; i < mDownLoadListing.size(); i++) {
					HttpURLConnection conn = null;
					RandomAccessFile raf = null;
					InputStream is = null;

					DownLoadItem du = mDownLoadListing.get(i);
					// a file cut off before goes on from the position saved for it, and one
					// that was whole when the download stopped is not fetched again
					boolean saved = i == urlIndex && downloadFile.type == 1 && downloadFile.endPos > 0;
					if (saved && downloadFile.startPos >= downloadFile.endPos) {
						continue;
					}
					startPosition = saved ? downloadFile.startPos : 0;
					endPosition = saved ? downloadFile.endPos : 0;

					String file_url = du.url.replace("http://", "");

					try {
						URL url = new URL(du.url);
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(30 * 1000);
						conn.setRequestMethod("GET");
						// This setter is static and applies to every HttpURLConnection.
						HttpURLConnection.setFollowRedirects(true);

						// Sent only when going on with a saved file of known length, e.g.
						// bytes=400-1000 after 400 bytes of a file saved with endPos 1000.
						if (endPosition != 0) {
							conn.setRequestProperty("Range", "bytes="
									+ startPosition + "-" + endPosition);
						}

						// Throws if the path leaves the cache; the catch below then treats it as
						// an error.
						String fullfilename = makeNewFile(file_url); // 准备好目标文件

						Debug.print("原始url url=" + file_url);
						Debug.print("保存下载文件到 path=" + fullfilename);

						raf = new RandomAccessFile(fullfilename, "rwd");
						// Writing goes on where the saved part ends.
						raf.seek(startPosition);
						is = conn.getInputStream();
						if (startPosition > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
							// the whole file came back: it is written again from its start, and
							// what its first part counted is taken back
							downloadFile.downloadSize -= weightOf(startPosition, du);
							startPosition = 0;
							raf.seek(0);
						}

						// On a partial reply the length is the remaining bytes, so endPosition
						// becomes the full size: 400 + 600 = 1000. An unknown length (-1) leaves
						// 0, and the weight is then counted only at the end.
						int len = conn.getContentLength();
						endPosition = len > 0 ? startPosition + len : 0;

						byte[] buffer = new byte[1024 * 512];
						int length = -1;
						int total = 0;
						while ((length = is.read(buffer)) != -1) {// 循环读取流
							raf.write(buffer, 0, length);
							startPosition = startPosition + length;
							total += length;

							// 保存进度
							downloadFile.type = 1;
							downloadFile.index = i;
							downloadFile.startPos = startPosition;
							downloadFile.endPos = endPosition;

							// the file's share of its weight so far, less what earlier chunks counted
							if (len > 0) {
								downloadFile.downloadSize += weightOf(startPosition, du) - weightOf(startPosition - length, du);
							}
							downloadFile.downloadState = DownLoadManager.DOWNLOAD_STATE_DOWNLOADING;
							DownLoadManager.getInstance().update(downloadFile);
							if (mPauseFlag) { // 如果用户选择了暂停下载
								Debug.print("用户选择了暂停下载");
								break; // 退出读取循环
							}
						}

						// Pausing leaves type 1, index i and startPos in downloadFile, so
						// resumeTask goes on with this file part way through.
						if (mPauseFlag) {
							// 表示强行终止的while
							Debug.print("用户选择了暂停下载 跳出");
							break;
						} else {
							// 正常下载完毕
							if (len <= 0) {
								// Without a known length no share was added per chunk, so the
								// whole weight is added here.
								downloadFile.downloadSize += du.weight;
							}
							// Cleared so the next file starts without a Range header.
							endPosition = 0;
						}

					} catch (Exception e) {
						Debug.print("异常，从URL下载文件 e=" + e.toString());
						// Any failure ends the URL phase. The saved position stays, so a later run
						// retries the same file.
						iReturn = -1;
						break;
					} finally {
						try {
							if (is != null) {
								is.close();
							}
							if (raf != null) {
								raf.close();
							}
							if (conn != null) {
								conn.disconnect();

							}
						} catch (IOException e) {
							e.printStackTrace();
							Debug.print("异常，关闭文件错误,e=" + e.toString());
						}
					}
				}
			}

			// Error takes precedence over pause, and pause over finish; only a finished run
			// unpacks archives.
			if (iReturn < 0) {
				Debug.print("下载异常");

				downloadFile.downloadState = DownLoadManager.DOWNLOAD_STATE_ERROR;
			} else if (mPauseFlag) {
				Debug.print("选择了暂停");
				downloadFile.downloadState = DownLoadManager.DOWNLOAD_STATE_PAUSE;
			} else {
				Debug.print("下载完成了");
				downloadFile.downloadState = DownLoadManager.DOWNLOAD_STATE_FINISH;
				unZip();
			}
			DownLoadManager.getInstance().update(downloadFile);

		}
	}

	private void unZip() {
		if (!TextUtils.isEmpty(mDownLoadFileModel.downloadUrlMs)) {
			final String msString = SDPATH
					+ FILEDIR
					+ "/"
					+ mDownLoadFileModel.downloadUrlMs.replace("http://", "");
			final String unzipPath = SDPATH
					+ FILEDIR
					+ "/"
					+ mDownLoadFileModel.baseUrl
							.substring(
									0,
									mDownLoadFileModel.baseUrl
											.lastIndexOf("/"))
							.replace(mDownLoadFileModel.bkdz, "")
							.replace("http://", "");
			if (isInCacheDir(new File(msString))
					&& isInCacheDir(new File(unzipPath))) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						ZipAndUnZip.unZip(msString, unzipPath);
					}
				}).start();
			}

		}

		if (!TextUtils.isEmpty(mDownLoadFileModel.downloadUrlHd)) {
			final String hdString = SDPATH
					+ FILEDIR
					+ "/"
					+ mDownLoadFileModel.downloadUrlHd.replace("http://", "");
			final String unzipPath = SDPATH
					+ FILEDIR
					+ "/"
					+ mDownLoadFileModel.baseUrl
							.substring(
									0,
									mDownLoadFileModel.baseUrl
											.lastIndexOf("/"))
							.replace(mDownLoadFileModel.bkdz, "")
							.replace("http://", "");
			if (isInCacheDir(new File(hdString))
					&& isInCacheDir(new File(unzipPath))) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						ZipAndUnZip.unZip(hdString, unzipPath);
					}
				}).start();
			}
		}

		if (!TextUtils.isEmpty(mDownLoadFileModel.downloadUrlTxt)) {
			final String txtString = SDPATH
					+ FILEDIR
					+ "/"
					+ mDownLoadFileModel.downloadUrlTxt.replace("http://", "");
			final String unzipPath = SDPATH
					+ FILEDIR
					+ "/"
					+ mDownLoadFileModel.baseUrl
							.substring(
									0,
									mDownLoadFileModel.baseUrl
											.lastIndexOf("/"))
							.replace(mDownLoadFileModel.bkdz, "")
							.replace("http://", "");
			if (isInCacheDir(new File(txtString))
					&& isInCacheDir(new File(unzipPath))) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						ZipAndUnZip.unZip(txtString, unzipPath);
					}
				}).start();
			}
		}
	}

	/**
	 * Maps a URL-derived path to a file under the cache and rejects any path that leaves it. It
	 * creates missing parent folders and the file, and returns the path.
	 */
	private String makeNewFile(String file_url) {
		// 本地文件位置,不存在,新建文件夹和文件
		StringBuilder sb = new StringBuilder(SDPATH).append(FILEDIR).append(
				file_url);
		File file = new File(sb.toString());
		if (!isInCacheDir(file)) {
			throw new IllegalArgumentException("path outside cache directory: "
					+ file_url);
		}

		try {
			if (!file.exists()) {
				String parent_path = file.getParent();
				File parent_dir = new File(parent_path);
				if (!parent_dir.exists()) {
					parent_dir.mkdirs();
				}
				file.createNewFile();
			} else if (startPosition == 0) {
				file.delete();
			}
		} catch (Exception e) {
			// Creation errors are only logged; if the file cannot be opened afterwards, run's
			// catch handles it.
			Debug.print(" 异常 e=" + e.toString());
		}

		return file.getPath();
	}

	/**
	 * Compares canonical paths, which resolve ".." and links. Requiring the separator after the
	 * base means the cache folder itself and siblings such as "cache2" fail. An IOException counts
	 * as outside.
	 */
	private boolean isInCacheDir(File file) {
		try {
			String base = new File(SDPATH + FILEDIR).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns 0 on success or when the page has no articles. It returns -1 if storage is not
	 * mounted, the path leaves the cache or the file cannot be opened, and -2 on any other
	 * exception.
	 */
	private int getWzInfo(String listid, int page) {
		try {
			List<WzInfo> wzInfoList = HttpApi.getwzInfobyPage(listid, page);
			if (wzInfoList.size() == 0) {
				return 0;
			} else {
				// all of the page's articles go into its file, which is written with the last one
				JSONArray pageArticles = new JSONArray();
				for (int i = 0; i < wzInfoList.size(); i++) {
					JSONObject jsonObject = new JSONObject();
					pageArticles.put(jsonObject);
					try {
						jsonObject.put("listid", wzInfoList.get(i).getListid());
						jsonObject.put("order", wzInfoList.get(i).getOrder());
						jsonObject.put("title", wzInfoList.get(i).getTitle());
						jsonObject.put("size", wzInfoList.get(i).getSize());
						jsonObject
								.put("author", wzInfoList.get(i).getAuthor());
						jsonObject.put("lm", wzInfoList.get(i).getLm());
						jsonObject.put("page", wzInfoList.get(i).getPage());
						jsonObject
								.put("content", wzInfoList.get(i).getContent());
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						return -1;
					} else {
						// Drops the last four characters of baseUrl and the scheme to name the
						// book's JSON folder.
						String baseString = mDownLoadFileModel.baseUrl
								.substring(0,
										mDownLoadFileModel.baseUrl.length() - 4)
								.replace("http://", "");
						String jsonRootPath = Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ "bookan"
								+ File.separator
								+ "cache"
								+ File.separator
								+ baseString + File.separator;
						// One file per page, e.g. page 12 is saved as 12.json.
						String jsonFilePath = page + ".json";
						if (!isInCacheDir(new File(jsonRootPath + jsonFilePath))) {
							return -1;
						}
						File jsonRoot = new File(jsonRootPath);
						jsonRoot.setReadable(true);
						jsonRoot.setWritable(true);
						if (!jsonRoot.exists()) {
							boolean b = jsonRoot.mkdirs();
							LogUtils.d("mkdirs:" + b);
						}
						File file = new File(jsonRootPath + jsonFilePath);
						LogUtils.d("FileName:"
								+ file.getAbsolutePath());
						// An existing page file is left untouched, so a page fetched again is not
						// written twice.
						if (i == wzInfoList.size() - 1 && !file.exists()) {
							PrintStream printer = null;
							try {
								printer = new PrintStream(new FileOutputStream(
										file));
								printer.print(pageArticles.toString());
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								return -1;
							} finally {
								if (printer != null)
									printer.close();
							}
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -2;
		}

		return 0;
	}

	private class DownLoadItem {
		public String url;
		public int weight = 0;
	}
}
