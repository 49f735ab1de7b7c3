/*
 * Keeps one shared registry of download tasks, keyed by download id, and routes start, pause,
 * resume and remove requests to the matching BKDownLoadTask. A paused task stays in the map so it
 * can be restarted. Resuming an id that is not in the map rebuilds the task from the record saved
 * by DownloadingBookInfoDAO. Progress passed to update goes out as a Message to whichever Handler
 * was set last, so a screen must call setHandler to receive updates.
 */
package cn.com.teldadex.downloadutil;

import android.os.Handler;
import android.os.Message;

import cn.com.teldadex.db.DownloadingBookInfoDAO;
import cn.com.teldadex.db.DownloadingBookInfoDTO;
import cn.com.teldadex.utils.Debug;
import cn.com.teldadex.utils.FusionField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownLoadManager {
	
	/**
	 * State codes carried in DownloadFile.downloadState; update treats only the finish code
	 * specially.
	 */
	public static final int DOWNLOAD_STATE_DOWNLOADING=0;
	public static final int DOWNLOAD_STATE_PAUSE=1;
	public static final int DOWNLOAD_STATE_FINISH=2;
	public static final int DOWNLOAD_STATE_ERROR=3;
	
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	public static DownLoadManager mInstance=null;
	
	/**
	 * Holds at most one task per id; removeDownLoad is the only place an entry is dropped.
	 */
	private Map<String, BKDownLoadTask> downLoadTaskMap=new HashMap<String,BKDownLoadTask>();
	
	private Handler mHandler=null;
	
	public static DownLoadManager getInstance(){
		if(mInstance==null){
			mInstance = new DownLoadManager();
		}
		
		return mInstance;
	}
	
	
	public void setHandler(Handler mHandler){
		this.mHandler=mHandler;
	}
	/**
	 * 注意:downloadFile里的downloadID字段 其实是书的listid,使用时注意下
	 * update时也是这个字段(bookListId)是唯一的，downloadID字段没有什么用，默认是1;
	 * 为了避免在使用downloadFile,downloadID时出现好多乱的事，直接在这个方法里改下
	 * addDownLoad(DownLoadFileModel file)
	 * @param file
	 */
	public void addDownLoad(DownLoadFileModel file){
		Debug.print("addDownLoad bookListId="+(file!=null?file.bookListId:null));
		
		if(file!=null){
			// A second add for an id already in the map does nothing: the existing task is neither
			// replaced nor restarted, even if it is paused.
			BKDownLoadTask task=downLoadTaskMap.get(file.downloadFile.downloadID);
			if(task==null){
				task=new BKDownLoadTask(file);
				task.startTask();
				downLoadTaskMap.put(file.downloadFile.downloadID, task);
			}
		}	
	}
	/**
	 * 注意:downloadFile里的downloadID字段 其实是书的listid,使用时注意下
	 * update时也是这个字段(bookListId)是唯一的，downloadID字段没有什么用，默认是1;
	 * 为了避免在使用downloadFile,downloadID时出现好多乱的事，直接在这个方法里改下
	 * @param downloadid
	 */
	public void removeDownLoad(String downloadid){
		Debug.print("removeDownLoad downloadid="+downloadid);
		BKDownLoadTask task=downLoadTaskMap.get(downloadid);
		if(task!=null){
			// Paused first, because once the entry is removed the manager has no reference left
			// through which to pause it.
			task.pauseTask();
			downLoadTaskMap.remove(downloadid);
		}else{
			Debug.print("bookan,下载任务已删除,downloadid="+downloadid);
		}
		
	}
	/**
	 * 注意:downloadFile里的downloadID字段 其实是书的listid,使用时注意下
	 * update时也是这个字段(bookListId)是唯一的，downloadID字段没有什么用，默认是1;
	 * 为了避免在使用downloadFile,downloadID时出现好多乱的事，直接在这个方法里改下
	 * @param downloadid
	 */
	public void pauseDownLoad(String downloadid){
		Debug.print("pauseDownLoad downloadid="+downloadid);
		BKDownLoadTask task=downLoadTaskMap.get(downloadid);
		if(task!=null){
			// Pausing keeps the entry, so resumeDownLoad later restarts the same task object.
			task.pauseTask();
		}
	}
	/**
	 * 注意:downloadFile里的downloadID字段 其实是书的listid,使用时注意下
	 * update时也是这个字段(bookListId)是唯一的，downloadID字段没有什么用，默认是1;
	 * 为了避免在使用downloadFile,downloadID时出现好多乱的事，直接在这个方法里改下
	 * @param downloadid
	 */
	public void resumeDownLoad(String downloadid){
		Debug.print("resumeDownLoad downloadid="+downloadid);
		BKDownLoadTask task=downLoadTaskMap.get(downloadid);
		
		if(task!=null){
			task.startTask();
		}else{
			// No live task for this id: every saved field, including progress and the start and
			// end positions, is copied from the stored record into a fresh model for the new task.
			DownloadingBookInfoDAO dao=new DownloadingBookInfoDAO();
			DownloadingBookInfoDTO bookInfo = dao.getDownloadFileModel(FusionField.appContext, downloadid);
			if(bookInfo!=null){
				DownLoadFileModel file=new DownLoadFileModel();
				file.baseUrl=bookInfo.getBaseUrl();
				file.bookPageNum=bookInfo.getBookPageNum();
				file.pdfFileSize=bookInfo.getPdfFileSize();
				file.fileName=bookInfo.getFileName();
				file.coverUrl=bookInfo.getCoverUrl();
				file.bookListId=bookInfo.getBookListId();
				file.bkdz=bookInfo.getBkdz();
				file.downloadUrlMs=bookInfo.getDownloadUrlMs();
				file.downloadUrlHd=bookInfo.getDownloadUrlHd();
				file.downloadUrlTxt=bookInfo.getDownloadUrlTxt();
				file.wzmllist=bookInfo.getWzmllist();
				file.bigJpgBaseUrl=bookInfo.getBigJpgBaseUrl();
				
				file.downloadFile.downloadID=bookInfo.getDownloadID();
				file.downloadFile.downloadSize=bookInfo.getDownloadSize();
				file.downloadFile.totalSize=bookInfo.getTotalSize();
				file.downloadFile.downloadState=bookInfo.getDownloadState();
				file.downloadFile.index=bookInfo.getIndex();
				file.downloadFile.type=bookInfo.getType();
				file.downloadFile.startPos=bookInfo.getStartPos();
				file.downloadFile.endPos=bookInfo.getEndPos();
				task=new BKDownLoadTask(file,true);
				if(task!=null){
					task.startTask();
					// Stored under the id that was asked for, so later pause and remove calls with
					// the same id find this task.
					downLoadTaskMap.put(downloadid, task);
				}
			}
		}
    
	}
	
	public void pauseAllDownLoad(){
		Debug.print("pauseAllDownLoad");
		//暂停任务
		Iterator<Map.Entry<String, BKDownLoadTask>> iter=downLoadTaskMap.entrySet().iterator();
		// Only walks the entries and never removes them, so resumeAllDownLoad can later restart
		// every task.
		while(iter.hasNext()){
			Map.Entry<String, BKDownLoadTask> entry=iter.next();
			BKDownLoadTask task=entry.getValue();
			if(task!=null){
				task.pauseTask();
			}
		}
	}
	
	public void resumeAllDownLoad(){
		//恢复任务
        Iterator<Map.Entry<String, BKDownLoadTask>> iter=downLoadTaskMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, BKDownLoadTask> entry=iter.next();
			BKDownLoadTask task=entry.getValue();
			if(task!=null){
				task.startTask();
			}
		}
	}
	
	
	
	public void update(DownloadFile downloadFile){
		// Without a handler the update is dropped, including the finish size adjustment below.
		if(mHandler!=null){
			Message msg=new Message();
			// A finished download reports its total as the bytes actually downloaded, e.g.
			// downloadSize 5000 with totalSize 0 becomes 5000 of 5000.
			if(downloadFile.downloadState==DOWNLOAD_STATE_FINISH){
				downloadFile.totalSize=downloadFile.downloadSize;
			}	
			msg.obj=downloadFile;
			mHandler.sendMessage(msg);
		}
		
	}
}
