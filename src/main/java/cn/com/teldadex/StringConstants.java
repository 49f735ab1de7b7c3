package cn.com.teldadex;

/**
 * Keys of the values the app keeps through SpaceApplication.setPrefValue / getPrefValue.
 */
public class StringConstants {
	public static final String logo_top_logo = "logo_top_logo";
	public static final String logo_org_logo = "logo_org_logo";
	public static final String logo_org_logo_bg = "logo_org_logo_bg";
	public static final String logo_loading_img = "logo_loading_img";
	public static final String logo_mag_logo = "logo_mag_logo";
	public static final String ifAllinOne = "ifAllinOne";
	public static final String downLoadFunc = "downLoadFunc";
	public static final String today_system_notice_message = "today_system_notice_message";
	public static final String BOOKAN_ORG_UID = "BOOKAN_ORG_UID";
	public static final String BOOKAN_ORG_UID_CHANGED = "BOOKAN_ORG_UID_CHANGED";
	public static final String book_kind_count = "book_kind_count";
	public static final String book_count = "book_count";
	public static final String today_update_book_kind_count = "today_update_book_kind_count";
	public static final String today_update_book_count = "today_update_book_count";
	public static final String ad_delay = "ad_delay";
	public static final String ad_enabled = "ad_enabled";
	public static final String ad_Url = "ad_Url";
}
