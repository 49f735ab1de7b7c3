/*
 * Holder for a public list of bookbkpzInfo entries, with no methods.
 */
package cn.com.teldadex.pojo;

import java.util.List;

public class bookbkpzInfos {
	public List<bookbkpzInfo> bkpzInfo;
}
