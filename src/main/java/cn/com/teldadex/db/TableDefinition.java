/*
 * Holds the SQLite schema as constants. For each of twelve tables there is a name, an array of
 * column names, and a CREATE statement built from those two, so other code can refer to a column
 * by its array index. Nine tables share one twenty-column book layout keyed by listid. BkInfoNew
 * has twenty-one columns keyed by listid, and the two download tables share a twenty-one-column
 * layout keyed by downloadID. Every column is declared text, and every statement uses IF NOT
 * EXISTS, so running one against a database that already has the table leaves that table
 * unchanged.
 */
package cn.com.teldadex.db;

/**
 * Fields of an interface are implicitly public static final, so any class can read these constants
 * directly or by implementing the interface.
 */
public interface TableDefinition
{
	/**
	 * TodayUpdateBookInfoDAO reads, writes, updates and clears this table, and it loads the day's
	 * rows by filtering on the insertdate column.
	 */
	public static final String TABLENAME_Today_Book_Info = "Today_Book_Info";

	/**
	 * Order matters here. Position 0 becomes the primary key, and TodayUpdateBookInfoDAO and
	 * TodayUpdateBookInfoDTO.getData address columns by index, with index 19 (insertdate) as the
	 * daily filter. Inserting or moving a name shifts every later index.
	 */
	public static final String[] COL_Today_Book_Info = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * This string is built once, when the interface is initialised. It expands to CREATE TABLE IF
	 * NOT EXISTS Today_Book_Info (listid text primary key,qishu text,coverPath text, ...
	 * ,insertdate text); with no space after each comma. Only the first column is the key, so a
	 * second row with the same listid conflicts with the constraint. A new column has to be added
	 * both to the array and to this chain, or it is never created.
	 */
	public static final String CREATE_Today_Book_Info = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_Today_Book_Info
			+ " ("
			+ COL_Today_Book_Info[0]
			+ " text primary key,"
			+ COL_Today_Book_Info[1]
			+ " text,"
			+ COL_Today_Book_Info[2]
			+ " text,"
			+ COL_Today_Book_Info[3]
			+ " text,"
			+ COL_Today_Book_Info[4]
			+ " text,"
			+ COL_Today_Book_Info[5]
			+ " text,"
			+ COL_Today_Book_Info[6]
			+ " text,"
			+ COL_Today_Book_Info[7]
			+ " text,"
			+ COL_Today_Book_Info[8]
			+ " text,"
			+ COL_Today_Book_Info[9]
			+ " text,"
			+ COL_Today_Book_Info[10]
			+ " text,"
			+ COL_Today_Book_Info[11]
			+ " text,"
			+ COL_Today_Book_Info[12]
			+ " text,"
			+ COL_Today_Book_Info[13]
			+ " text,"
			+ COL_Today_Book_Info[14]
			+ " text,"
			+ COL_Today_Book_Info[15]
			+ " text,"
			+ COL_Today_Book_Info[16]
			+ " text,"
			+ COL_Today_Book_Info[17]
			+ " text,"
			+ COL_Today_Book_Info[18]
			+ " text," + COL_Today_Book_Info[19] + " text);";

	/**
	 * This table uses the same twenty-column book layout as Today_Book_Info, so an index-based row
	 * mapping written for one also fits this one.
	 */
	public static final String TABLENAME_Book_Info_All = "Book_Info_All";

	/**
	 * This is a separate array that holds the same names as COL_Today_Book_Info. Editing one does
	 * not change the other, so the two must be kept in step by hand wherever code relies on them
	 * matching.
	 */
	public static final String[] COL_Book_Info_All = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * Because of IF NOT EXISTS, a database that already has this table keeps its existing column
	 * set. Appending a name to the array does not add that column there.
	 */
	public static final String CREATE_Book_Info_All = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_Book_Info_All
			+ " ("
			+ COL_Book_Info_All[0]
			+ " text primary key,"
			+ COL_Book_Info_All[1]
			+ " text,"
			+ COL_Book_Info_All[2]
			+ " text,"
			+ COL_Book_Info_All[3]
			+ " text,"
			+ COL_Book_Info_All[4]
			+ " text,"
			+ COL_Book_Info_All[5]
			+ " text,"
			+ COL_Book_Info_All[6]
			+ " text,"
			+ COL_Book_Info_All[7]
			+ " text,"
			+ COL_Book_Info_All[8]
			+ " text,"
			+ COL_Book_Info_All[9]
			+ " text,"
			+ COL_Book_Info_All[10]
			+ " text,"
			+ COL_Book_Info_All[11]
			+ " text,"
			+ COL_Book_Info_All[12]
			+ " text,"
			+ COL_Book_Info_All[13]
			+ " text,"
			+ COL_Book_Info_All[14]
			+ " text,"
			+ COL_Book_Info_All[15]
			+ " text,"
			+ COL_Book_Info_All[16]
			+ " text,"
			+ COL_Book_Info_All[17]
			+ " text,"
			+ COL_Book_Info_All[18]
			+ " text,"
			+ COL_Book_Info_All[19] + " text);";

	/**
	 * This table is keyed by listid like the book tables, but it has a different,
	 * twenty-one-column layout, so the book-list mapping by index does not apply to it.
	 */
	public static final String TABLENAME_BKINFONEW = "BkInfoNew";

	/**
	 * There are twenty-one names, indexes 0 to 20. Values such as pages, row, col, width and
	 * height are stored as text like everything else, so ordering or comparing them in SQL is by
	 * string, where '10' sorts before '9'.
	 */
	public static final String[] COL_BKINFONEW = { "listid", "pages", "py",
			"ml", "bkpath", "mllist", "updatedate", "readdate", "iffree",
			"row", "col", "ad1", "ad1link", "ad2", "ad2link", "wzmllist",
			"width", "height", "datatype", "urlPrefix", "pageList" };

	/**
	 * The chain runs through index 20, and its last two pieces are joined on one line, ending in
	 * ...,urlPrefix text,pageList text);
	 */
	public static final String CREATE_BKINFONEW = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_BKINFONEW
			+ " ("
			+ COL_BKINFONEW[0]
			+ " text primary key,"
			+ COL_BKINFONEW[1]
			+ " text,"
			+ COL_BKINFONEW[2]
			+ " text,"
			+ COL_BKINFONEW[3]
			+ " text,"
			+ COL_BKINFONEW[4]
			+ " text,"
			+ COL_BKINFONEW[5]
			+ " text,"
			+ COL_BKINFONEW[6]
			+ " text,"
			+ COL_BKINFONEW[7]
			+ " text,"
			+ COL_BKINFONEW[8]
			+ " text,"
			+ COL_BKINFONEW[9]
			+ " text,"
			+ COL_BKINFONEW[10]
			+ " text,"
			+ COL_BKINFONEW[11]
			+ " text,"
			+ COL_BKINFONEW[12]
			+ " text,"
			+ COL_BKINFONEW[13]
			+ " text,"
			+ COL_BKINFONEW[14]
			+ " text,"
			+ COL_BKINFONEW[15]
			+ " text,"
			+ COL_BKINFONEW[16]
			+ " text,"
			+ COL_BKINFONEW[17]
			+ " text,"
			+ COL_BKINFONEW[18]
			+ " text,"
			+ COL_BKINFONEW[19] + " text," + COL_BKINFONEW[20] + " text);";

	/**
	 * This is another table with the shared twenty-column book layout and the listid key.
	 */
	public static final String TABLENAME_BookInfo = "BookInfo";

	/**
	 * Indexes match COL_Today_Book_Info; for example, index 8 is bkmc and index 19 is insertdate.
	 * A row reader written for one of the book tables therefore lines up with this one.
	 */
	public static final String[] COL_BookInfo = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * The construction is the same as CREATE_Today_Book_Info, with only the table name changed.
	 */
	public static final String CREATE_BookInfo = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_BookInfo
			+ " ("
			+ COL_BookInfo[0]
			+ " text primary key,"
			+ COL_BookInfo[1]
			+ " text,"
			+ COL_BookInfo[2]
			+ " text,"
			+ COL_BookInfo[3]
			+ " text,"
			+ COL_BookInfo[4]
			+ " text,"
			+ COL_BookInfo[5]
			+ " text,"
			+ COL_BookInfo[6]
			+ " text,"
			+ COL_BookInfo[7]
			+ " text,"
			+ COL_BookInfo[8]
			+ " text,"
			+ COL_BookInfo[9]
			+ " text,"
			+ COL_BookInfo[10]
			+ " text,"
			+ COL_BookInfo[11]
			+ " text,"
			+ COL_BookInfo[12]
			+ " text,"
			+ COL_BookInfo[13]
			+ " text,"
			+ COL_BookInfo[14]
			+ " text,"
			+ COL_BookInfo[15]
			+ " text,"
			+ COL_BookInfo[16]
			+ " text,"
			+ COL_BookInfo[17]
			+ " text,"
			+ COL_BookInfo[18]
			+ " text," + COL_BookInfo[19] + " text);";

	/**
	 * This table uses the shared book layout keyed by listid, so a given listid can appear here at
	 * most once.
	 */
	public static final String TABLENAME_FavouriteBook = "FavouriteBook";

	/**
	 * It holds the same twenty names, in the same order, as the other book tables.
	 */
	public static final String[] COL_FavouriteBook = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * Executing this when FavouriteBook already exists does nothing and raises no error.
	 */
	public static final String CREATE_FavouriteBook = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_FavouriteBook
			+ " ("
			+ COL_FavouriteBook[0]
			+ " text primary key,"
			+ COL_FavouriteBook[1]
			+ " text,"
			+ COL_FavouriteBook[2]
			+ " text,"
			+ COL_FavouriteBook[3]
			+ " text,"
			+ COL_FavouriteBook[4]
			+ " text,"
			+ COL_FavouriteBook[5]
			+ " text,"
			+ COL_FavouriteBook[6]
			+ " text,"
			+ COL_FavouriteBook[7]
			+ " text,"
			+ COL_FavouriteBook[8]
			+ " text,"
			+ COL_FavouriteBook[9]
			+ " text,"
			+ COL_FavouriteBook[10]
			+ " text,"
			+ COL_FavouriteBook[11]
			+ " text,"
			+ COL_FavouriteBook[12]
			+ " text,"
			+ COL_FavouriteBook[13]
			+ " text,"
			+ COL_FavouriteBook[14]
			+ " text,"
			+ COL_FavouriteBook[15]
			+ " text,"
			+ COL_FavouriteBook[16]
			+ " text,"
			+ COL_FavouriteBook[17]
			+ " text,"
			+ COL_FavouriteBook[18]
			+ " text," + COL_FavouriteBook[19] + " text);";

	/**
	 * This table uses the shared book layout. The rank column is declared text, so ordering by it
	 * is lexical unless a query casts it.
	 */
	public static final String TABLENAME_Rank_List_Book = "Rank_List_Book";

	/**
	 * Rank sits at index 15 and dj at index 14, the same as in every other book-layout array.
	 */
	public static final String[] COL_Rank_List_Book = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * Position 0 again gets text primary key, and the other nineteen columns are plain text.
	 */
	public static final String CREATE_Rank_List_Book = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_Rank_List_Book
			+ " ("
			+ COL_Rank_List_Book[0]
			+ " text primary key,"
			+ COL_Rank_List_Book[1]
			+ " text,"
			+ COL_Rank_List_Book[2]
			+ " text,"
			+ COL_Rank_List_Book[3]
			+ " text,"
			+ COL_Rank_List_Book[4]
			+ " text,"
			+ COL_Rank_List_Book[5]
			+ " text,"
			+ COL_Rank_List_Book[6]
			+ " text,"
			+ COL_Rank_List_Book[7]
			+ " text,"
			+ COL_Rank_List_Book[8]
			+ " text,"
			+ COL_Rank_List_Book[9]
			+ " text,"
			+ COL_Rank_List_Book[10]
			+ " text,"
			+ COL_Rank_List_Book[11]
			+ " text,"
			+ COL_Rank_List_Book[12]
			+ " text,"
			+ COL_Rank_List_Book[13]
			+ " text,"
			+ COL_Rank_List_Book[14]
			+ " text,"
			+ COL_Rank_List_Book[15]
			+ " text,"
			+ COL_Rank_List_Book[16]
			+ " text,"
			+ COL_Rank_List_Book[17]
			+ " text,"
			+ COL_Rank_List_Book[18]
			+ " text," + COL_Rank_List_Book[19] + " text);";

	/**
	 * This is another table using the shared twenty-column book layout and the listid key.
	 */
	public static final String TABLENAME_Hot_List_Book = "Hot_List_Book";

	/**
	 * Like the other copies, these names are independent of the other arrays even though they
	 * match them.
	 */
	public static final String[] COL_Hot_List_Book = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * The statement is identical in shape to the other book-table statements apart from the table
	 * name.
	 */
	public static final String CREATE_Hot_List_Book = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_Hot_List_Book
			+ " ("
			+ COL_Hot_List_Book[0]
			+ " text primary key,"
			+ COL_Hot_List_Book[1]
			+ " text,"
			+ COL_Hot_List_Book[2]
			+ " text,"
			+ COL_Hot_List_Book[3]
			+ " text,"
			+ COL_Hot_List_Book[4]
			+ " text,"
			+ COL_Hot_List_Book[5]
			+ " text,"
			+ COL_Hot_List_Book[6]
			+ " text,"
			+ COL_Hot_List_Book[7]
			+ " text,"
			+ COL_Hot_List_Book[8]
			+ " text,"
			+ COL_Hot_List_Book[9]
			+ " text,"
			+ COL_Hot_List_Book[10]
			+ " text,"
			+ COL_Hot_List_Book[11]
			+ " text,"
			+ COL_Hot_List_Book[12]
			+ " text,"
			+ COL_Hot_List_Book[13]
			+ " text,"
			+ COL_Hot_List_Book[14]
			+ " text,"
			+ COL_Hot_List_Book[15]
			+ " text,"
			+ COL_Hot_List_Book[16]
			+ " text,"
			+ COL_Hot_List_Book[17]
			+ " text,"
			+ COL_Hot_List_Book[18]
			+ " text," + COL_Hot_List_Book[19] + " text);";

	/**
	 * This table uses the shared book layout, where sortid and sortmc at indexes 11 and 12 are
	 * ordinary text columns.
	 */
	public static final String TABLENAME_List_Book_By_Sort = "List_Book_By_Sort";

	/**
	 * Filtering rows of this table by category would go through sortid at index 11, and filtering
	 * by day would go through insertdate at index 19.
	 */
	public static final String[] COL_List_Book_By_Sort = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * The statement ends after index 19, so the table has exactly the twenty columns named above.
	 */
	public static final String CREATE_List_Book_By_Sort = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_List_Book_By_Sort
			+ " ("
			+ COL_List_Book_By_Sort[0]
			+ " text primary key,"
			+ COL_List_Book_By_Sort[1]
			+ " text,"
			+ COL_List_Book_By_Sort[2]
			+ " text,"
			+ COL_List_Book_By_Sort[3]
			+ " text,"
			+ COL_List_Book_By_Sort[4]
			+ " text,"
			+ COL_List_Book_By_Sort[5]
			+ " text,"
			+ COL_List_Book_By_Sort[6]
			+ " text,"
			+ COL_List_Book_By_Sort[7]
			+ " text,"
			+ COL_List_Book_By_Sort[8]
			+ " text,"
			+ COL_List_Book_By_Sort[9]
			+ " text,"
			+ COL_List_Book_By_Sort[10]
			+ " text,"
			+ COL_List_Book_By_Sort[11]
			+ " text,"
			+ COL_List_Book_By_Sort[12]
			+ " text,"
			+ COL_List_Book_By_Sort[13]
			+ " text,"
			+ COL_List_Book_By_Sort[14]
			+ " text,"
			+ COL_List_Book_By_Sort[15]
			+ " text,"
			+ COL_List_Book_By_Sort[16]
			+ " text,"
			+ COL_List_Book_By_Sort[17]
			+ " text,"
			+ COL_List_Book_By_Sort[18]
			+ " text," + COL_List_Book_By_Sort[19] + " text);";

	/**
	 * This is a further table using the shared book layout keyed by listid.
	 */
	public static final String TABLENAME_Outdate_Book_List = "Outdate_Book_List";

	/**
	 * The names and order are the same as the other book-layout arrays, so any index-based reader
	 * for those tables also fits this one.
	 */
	public static final String[] COL_Outdate_Book_List = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * The statement text is built the same way, so an existing Outdate_Book_List table is left as
	 * it is.
	 */
	public static final String CREATE_Outdate_Book_List = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_Outdate_Book_List
			+ " ("
			+ COL_Outdate_Book_List[0]
			+ " text primary key,"
			+ COL_Outdate_Book_List[1]
			+ " text,"
			+ COL_Outdate_Book_List[2]
			+ " text,"
			+ COL_Outdate_Book_List[3]
			+ " text,"
			+ COL_Outdate_Book_List[4]
			+ " text,"
			+ COL_Outdate_Book_List[5]
			+ " text,"
			+ COL_Outdate_Book_List[6]
			+ " text,"
			+ COL_Outdate_Book_List[7]
			+ " text,"
			+ COL_Outdate_Book_List[8]
			+ " text,"
			+ COL_Outdate_Book_List[9]
			+ " text,"
			+ COL_Outdate_Book_List[10]
			+ " text,"
			+ COL_Outdate_Book_List[11]
			+ " text,"
			+ COL_Outdate_Book_List[12]
			+ " text,"
			+ COL_Outdate_Book_List[13]
			+ " text,"
			+ COL_Outdate_Book_List[14]
			+ " text,"
			+ COL_Outdate_Book_List[15]
			+ " text,"
			+ COL_Outdate_Book_List[16]
			+ " text,"
			+ COL_Outdate_Book_List[17]
			+ " text,"
			+ COL_Outdate_Book_List[18]
			+ " text," + COL_Outdate_Book_List[19] + " text);";

	/**
	 * This is the last table using the twenty-column book layout; the download tables below use a
	 * different one.
	 */
	public static final String TABLENAME_Download_Book_List = "Download_Book_List";

	/**
	 * The array has the same twenty names, where index 0, listid, becomes the key.
	 */
	public static final String[] COL_Download_Book_List = { "listid", "qishu",
			"coverPath", "bkpath", "bkdz", "updatetime", "readdate", "ifFree",
			"bkmc", "bkdh", "bkpzid", "sortid", "sortmc", "hints", "dj",
			"rank", "logoUrl", "freetype", "candl", "insertdate" };

	/**
	 * Unlike the other book-table statements, the last column stands on its own line, but the
	 * resulting SQL text has the same shape.
	 */
	public static final String CREATE_Download_Book_List = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_Download_Book_List
			+ " ("
			+ COL_Download_Book_List[0]
			+ " text primary key,"
			+ COL_Download_Book_List[1]
			+ " text,"
			+ COL_Download_Book_List[2]
			+ " text,"
			+ COL_Download_Book_List[3]
			+ " text,"
			+ COL_Download_Book_List[4]
			+ " text,"
			+ COL_Download_Book_List[5]
			+ " text,"
			+ COL_Download_Book_List[6]
			+ " text,"
			+ COL_Download_Book_List[7]
			+ " text,"
			+ COL_Download_Book_List[8]
			+ " text,"
			+ COL_Download_Book_List[9]
			+ " text,"
			+ COL_Download_Book_List[10]
			+ " text,"
			+ COL_Download_Book_List[11]
			+ " text,"
			+ COL_Download_Book_List[12]
			+ " text,"
			+ COL_Download_Book_List[13]
			+ " text,"
			+ COL_Download_Book_List[14]
			+ " text,"
			+ COL_Download_Book_List[15]
			+ " text,"
			+ COL_Download_Book_List[16]
			+ " text,"
			+ COL_Download_Book_List[17]
			+ " text,"
			+ COL_Download_Book_List[18]
			+ " text,"
			+ COL_Download_Book_List[19]
			+ " text);";

	/**
	 * This is the first of the two download tables. It shares its twenty-one-column layout with
	 * Downloading_Book_List and is keyed by downloadID rather than listid.
	 */
	public static final String TABLENAME_Downloaded_Book_List = "Downloaded_Book_List";

	/**
	 * Progress values such as downloadSize, totalSize, startPos and endPos are declared text, so
	 * code doing arithmetic on them must parse the stored strings.
	 */
	public static final String[] COL_Downloaded_Book_List = { "downloadID",
			"downloadSize", "totalSize", "downloadState", "_index", "_type",
			"startPos", "endPos", "baseUrl", "bookPageNum", "pdfFileSize",
			"fileName", "coverUrl", "bookListId", "bkdz", "downloadUrlMs",
			"downloadUrlHd", "downloadUrlTxt", "wzmllist", "insertdate",
			"bigJpgBaseUrl" };

	/**
	 * The table is keyed on downloadID, so each download identifier can have at most one row.
	 * Index 20, bigJpgBaseUrl, is the last column.
	 */
	public static final String CREATE_Downloaded_Book_List = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_Downloaded_Book_List
			+ " ("
			+ COL_Downloaded_Book_List[0]
			+ " text primary key,"
			+ COL_Downloaded_Book_List[1]
			+ " text,"
			+ COL_Downloaded_Book_List[2]
			+ " text,"
			+ COL_Downloaded_Book_List[3]
			+ " text,"
			+ COL_Downloaded_Book_List[4]
			+ " text,"
			+ COL_Downloaded_Book_List[5]
			+ " text,"
			+ COL_Downloaded_Book_List[6]
			+ " text,"
			+ COL_Downloaded_Book_List[7]
			+ " text,"
			+ COL_Downloaded_Book_List[8]
			+ " text,"
			+ COL_Downloaded_Book_List[9]
			+ " text,"
			+ COL_Downloaded_Book_List[10]
			+ " text,"
			+ COL_Downloaded_Book_List[11]
			+ " text,"
			+ COL_Downloaded_Book_List[12]
			+ " text,"
			+ COL_Downloaded_Book_List[13]
			+ " text,"
			+ COL_Downloaded_Book_List[14]
			+ " text,"
			+ COL_Downloaded_Book_List[15]
			+ " text,"
			+ COL_Downloaded_Book_List[16]
			+ " text,"
			+ COL_Downloaded_Book_List[17]
			+ " text,"
			+ COL_Downloaded_Book_List[18]
			+ " text,"
			+ COL_Downloaded_Book_List[19]
			+ " text," + COL_Downloaded_Book_List[20] + " text);";

	/**
	 * This table has the same layout as Downloaded_Book_List, but the two are separate tables, so
	 * moving a record between them means deleting it from one and inserting it into the other.
	 */
	public static final String TABLENAME_Downloading_Book_List = "Downloading_Book_List";

	/**
	 * The names and order are the same as COL_Downloaded_Book_List, so one index-based mapping can
	 * read a row from either table.
	 */
	public static final String[] COL_Downloading_Book_List = { "downloadID",
			"downloadSize", "totalSize", "downloadState", "_index", "_type",
			"startPos", "endPos", "baseUrl", "bookPageNum", "pdfFileSize",
			"fileName", "coverUrl", "bookListId", "bkdz", "downloadUrlMs",
			"downloadUrlHd", "downloadUrlTxt", "wzmllist", "insertdate",
			"bigJpgBaseUrl" };

	/**
	 * The statement is built like CREATE_Downloaded_Book_List and ends at index 20.
	 */
	public static final String CREATE_Downloading_Book_List = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_Downloading_Book_List
			+ " ("
			+ COL_Downloading_Book_List[0]
			+ " text primary key,"
			+ COL_Downloading_Book_List[1]
			+ " text,"
			+ COL_Downloading_Book_List[2]
			+ " text,"
			+ COL_Downloading_Book_List[3]
			+ " text,"
			+ COL_Downloading_Book_List[4]
			+ " text,"
			+ COL_Downloading_Book_List[5]
			+ " text,"
			+ COL_Downloading_Book_List[6]
			+ " text,"
			+ COL_Downloading_Book_List[7]
			+ " text,"
			+ COL_Downloading_Book_List[8]
			+ " text,"
			+ COL_Downloading_Book_List[9]
			+ " text,"
			+ COL_Downloading_Book_List[10]
			+ " text,"
			+ COL_Downloading_Book_List[11]
			+ " text,"
			+ COL_Downloading_Book_List[12]
			+ " text,"
			+ COL_Downloading_Book_List[13]
			+ " text,"
			+ COL_Downloading_Book_List[14]
			+ " text,"
			+ COL_Downloading_Book_List[15]
			+ " text,"
			+ COL_Downloading_Book_List[16]
			+ " text,"
			+ COL_Downloading_Book_List[17]
			+ " text,"
			+ COL_Downloading_Book_List[18]
			+ " text,"
			+ COL_Downloading_Book_List[19]
			+ " text," + COL_Downloading_Book_List[20] + " text);";
}
