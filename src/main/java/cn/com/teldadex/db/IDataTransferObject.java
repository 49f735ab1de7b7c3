package cn.com.teldadex.db;

import android.content.ContentValues;

/**
 * 数据库数据转换对象（读取用）
 * */
public interface IDataTransferObject {
	
   /**
    * 获取数据
    * @param columnNames
    * 		 字段名
    */
   ContentValues getData(String[] columnNames, String dateFormat);	
}
