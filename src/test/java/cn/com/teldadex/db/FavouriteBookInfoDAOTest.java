package cn.com.teldadex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteBookInfoDAOTest {

    @Test
    public void favouriteRoundTripsThroughTheTable() {
        Context context = RuntimeEnvironment.getApplication();
        FavouriteBookInfoDAO dao = new FavouriteBookInfoDAO();
        FavouriteBookInfoDTO dto = new FavouriteBookInfoDTO();
        dto.setListid("L1");
        dto.setBkmc("Magazine");
        dto.setQishu("3");
        assertTrue(dao.insertFavouriteBookInfo(context, dto));
        assertTrue(dao.queryFavouriteBookInfo(context, "L1"));
        assertEquals("Magazine", dao.getAllFavouriteBookList(context).get(0).getBkmc());
        assertTrue(dao.deleteFavouriteBookInfo(context, "L1"));
        assertFalse(dao.queryFavouriteBookInfo(context, "L1"));
    }
}
