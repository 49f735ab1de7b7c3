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
	
	public static final int DOWNLOAD_STATE_DOWNLOADING=0;
	public static final int DOWNLOAD_STATE_PAUSE=1;
	public static final int DOWNLOAD_STATE_FINISH=2;
	public static final int DOWNLOAD_STATE_ERROR=3;
	
	public static DownLoadManager mInstance=null;
	
	private Map<String, BKDownLoadTask> DownLoadTaskMap=new HashMap<String,BKDownLoadTask>();
	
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
		Debug.print("removeDownLoad bookListId="+(file!=null?file.bookListId:null));
		
		if(file!=null){
			BKDownLoadTask task=DownLoadTaskMap.get(file.downloadFile.downloadID);
			if(task==null){
				task=new BKDownLoadTask(file);
				task.startTask();
				DownLoadTaskMap.put(file.downloadFile.downloadID, task);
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
		BKDownLoadTask task=DownLoadTaskMap.get(downloadid);
		if(task!=null){
			task.pauseTask();
			DownLoadTaskMap.remove(downloadid);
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
	public void PauseDownLoad(String downloadid){
		Debug.print("PauseDownLoad downloadid="+downloadid);
		BKDownLoadTask task=DownLoadTaskMap.get(downloadid);
		if(task!=null){
			task.pauseTask();
		}
	}
	/**
	 * 注意:downloadFile里的downloadID字段 其实是书的listid,使用时注意下
	 * update时也是这个字段(bookListId)是唯一的，downloadID字段没有什么用，默认是1;
	 * 为了避免在使用downloadFile,downloadID时出现好多乱的事，直接在这个方法里改下
	 * @param downloadid
	 */
	public void ResumeDownLoad(String downloadid){
		Debug.print("ResumeDownLoad downloadid="+downloadid);
		BKDownLoadTask task=DownLoadTaskMap.get(downloadid);
		
		if(task!=null){
			task.startTask();
		}else{
			DownloadingBookInfoDAO dao=new DownloadingBookInfoDAO();
			DownloadingBookInfoDTO DBookInfo = dao.getDownloadFileModel(FusionField.appContext, downloadid);
			if(DBookInfo!=null){
				DownLoadFileModel file=new DownLoadFileModel();
				file.baseUrl=DBookInfo.getBaseUrl();
				file.bookPageNum=DBookInfo.getBookPageNum();
				file.pdfFileSize=DBookInfo.getPdfFileSize();
				file.fileName=DBookInfo.getFileName();
				file.coverUrl=DBookInfo.getCoverUrl();
				file.bookListId=DBookInfo.getBookListId();
				file.bkdz=DBookInfo.getBkdz();
				file.downloadUrlMs=DBookInfo.getDownloadUrlMs();
				file.downloadUrlHd=DBookInfo.getDownloadUrlHd();
				file.downloadUrlTxt=DBookInfo.getDownloadUrlTxt();
				file.wzmllist=DBookInfo.getWzmllist();
				file.bigJpgBaseUrl=DBookInfo.getBigJpgBaseUrl();
				
				file.downloadFile.downloadID=DBookInfo.getDownloadID();
				file.downloadFile.downloadSize=DBookInfo.getDownloadSize();
				file.downloadFile.totalSize=DBookInfo.getTotalSize();
				file.downloadFile.downloadState=DBookInfo.getDownloadState();
				file.downloadFile.index=DBookInfo.getIndex();
				file.downloadFile.type=DBookInfo.getType();
				file.downloadFile.startPos=DBookInfo.getStartPos();
				file.downloadFile.endPos=DBookInfo.getEndPos();
				task=new BKDownLoadTask(file,true);
				if(task!=null){
					task.startTask();
					DownLoadTaskMap.put(downloadid, task);
				}
			}
		}
    
	}
	
	public void PauseAllDownLoad(){
		Debug.print("PauseAllDownLoad");
		//暂停任务
		Iterator<Map.Entry<String, BKDownLoadTask>> iter=DownLoadTaskMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, BKDownLoadTask> entry=iter.next();
			BKDownLoadTask task=entry.getValue();
			if(task!=null){
				task.pauseTask();
			}
		}
	}
	
	public void ResumeAllDownLoad(){
		//恢复任务
        Iterator<Map.Entry<String, BKDownLoadTask>> iter=DownLoadTaskMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, BKDownLoadTask> entry=iter.next();
			BKDownLoadTask task=entry.getValue();
			if(task!=null){
				task.startTask();
			}
		}
	}
	
	
	
	public void update(DownloadFile downloadFile){
		if(mHandler!=null){
			Message msg=new Message();
			if(downloadFile.downloadState==2){
				downloadFile.totalSize=downloadFile.downloadSize;
			}	
			msg.obj=downloadFile;
			mHandler.sendMessage(msg);
		}
		
	}
}
