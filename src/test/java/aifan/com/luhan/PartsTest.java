/*
 * Robolectric tests that exercise single parts without the home activity. They cover the column
 * editor grid and its saved lists, the stored star lists and random IMEI, the record database, and
 * the star info list. They also cover image loading, search cell width and Parcelable round trips
 * of the beans. Most tests host views in a bare Activity. Only the image test needs the content
 * server, and it starts and stops it itself because this class declares no rule.
 */
package aifan.com.luhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import com.telnerel.star.adapter.DragDropGridAdapter;
import com.telnerel.star.adapter.SearchAdapter;
import com.telnerel.star.adapter.ServiceColumnAdapter;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.db.T_ThemeDBHelper;
import com.telnerel.star.pdgrid.PagedDragDropGrid;
import com.telnerel.star.resource.GetThemeResource;
import com.telnerel.star.view.ExtendsImageView;
import com.telnerel.star.view.StarInforListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode gives real bitmap encoding, so the PNG written in the image test holds real
 * pixel data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {

    /**
     * The application context is shared by the preference and database tests that need no
     * activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a bean with only type, name and cover set; the tests read back no other fields.
     */
    private static T_SpecialThemeInfo star(String type, String name, String cover) {
        T_SpecialThemeInfo info = new T_SpecialThemeInfo();
        info.setSpecialType(type);
        info.setSpecialName(name);
        info.setCoverUrl(cover);
        return info;
    }

    @Test
    public void columnEditorMovesTappedColumnsAndPersistsBothLists() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<T_SpecialThemeInfo> chosen = new ArrayList<>();
        chosen.add(star("app", "本应用", "http://img.themeshop.example/ad/ad1.png"));
        chosen.add(star("star", "明星", "http://img.themeshop.example/ad/ad2.png"));
        chosen.add(star("news", "资讯", "http://img.themeshop.example/ad/ad1.png"));
        // The unchosen list starts empty, so its count after the tap shows exactly what moved
        // there.
        ServiceColumnAdapter others = new ServiceColumnAdapter(activity, null, new ArrayList<T_SpecialThemeInfo>());
        PagedDragDropGrid grid = new PagedDragDropGrid(activity);
        grid.setAdapter(new DragDropGridAdapter(activity, grid, chosen, others));
        // Three chosen columns fit on one page, so the grid holds one row whose third cell shows
        // the third column's name.
        assertEquals(1, grid.getChildCount());
        android.view.ViewGroup row = (android.view.ViewGroup) grid.getChildAt(0);
        assertEquals("资讯", ((TextView) row.getChildAt(2).findViewById(R.id.column_tv_newstitle)).getText().toString());

        // The test expects a tap on the first column to move nothing, so the chosen list stays at
        // 3.
        row.getChildAt(0).performClick();
        assertEquals(3, chosen.size());
        // Tapping the third column moves it across: chosen goes from 3 to 2, others from 0 to 1,
        // and the row from 3 cells to 2. Both lists are expected to be saved right away.
        row.getChildAt(2).performClick();
        assertEquals(2, chosen.size());
        assertEquals(1, others.getCount());
        assertEquals("资讯", ((T_SpecialThemeInfo) others.getItem(0)).getSpecialName());
        assertEquals(2, ((android.view.ViewGroup) grid.getChildAt(0)).getChildCount());
        assertEquals("资讯", ThemeConfigHelper.getSaveNoStar(activity).get(0).getSpecialName());
        assertEquals(2, ThemeConfigHelper.getSaveYesStar(activity).size());
    }

    @Test
    public void starListsReadBackAndDropBrokenRecords() {
        List<T_SpecialThemeInfo> list = new ArrayList<>();
        // The test expects the record whose name holds '|' to be dropped on reading. So 3 written
        // give 2 back, and the second one read is the third one written (name G, cover u3).
        list.add(star("a", "B", "u1"));
        list.add(star("c", "D|E", "u2"));
        list.add(star("f", "G", "u3"));
        ThemeConfigHelper.setSaveYesStar(context, list);
        List<T_SpecialThemeInfo> back = ThemeConfigHelper.getSaveYesStar(context);
        assertEquals(2, back.size());
        assertEquals("G", back.get(1).getSpecialName());
        assertEquals("u3", back.get(1).getCoverUrl());
        // Saving an empty list is expected to leave the earlier 2 entries in place. The no-star
        // list was never saved here, so reading it gives null.
        ThemeConfigHelper.setSaveYesStar(context, new ArrayList<T_SpecialThemeInfo>());
        assertEquals(2, ThemeConfigHelper.getSaveYesStar(context).size());
        assertNull(ThemeConfigHelper.getSaveNoStar(context));

        ThemeConfigHelper.setMobileRandImei(context, "123");
        assertEquals("123", ThemeConfigHelper.getMobileRandImei(context));
    }

    @Test
    public void recordsInsertUpdateByTitleAndDeleteById() {
        T_ThemeDBHelper helper = new T_ThemeDBHelper(context);
        // The six-argument insert returns the new row id, which later serves as calendar_id; the
        // three-argument overload adds a second row.
        long id = helper.insertRecord("t1", "c1", "2026-12-01", null, false, false);
        helper.insertRecord("t2", "c2", "2026-12-02");
        // Passes the first row's id and its title t1; reading by calendar_id must then show the
        // new content.
        helper.updateRecord((int) id, "t1", "changed", "2026-12-03", false, false);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select calendar_content from t_records where calendar_id=?", new String[]{String.valueOf(id)});
        assertTrue(c.moveToFirst());
        assertEquals("changed", c.getString(0));
        c.close();
        // deleteRecord returns the number of rows removed: 1 the first time, 0 once the row is
        // gone. That leaves only the t2 row, so the count is 1.
        assertEquals(1, helper.deleteRecord((int) id));
        assertEquals(0, helper.deleteRecord((int) id));
        db = helper.getReadableDatabase();
        c = db.rawQuery("select count(*) from t_records", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        // The helper must store its table in a file named calendar.db.
        assertTrue(new File(db.getPath()).getName().equals("calendar.db"));
    }

    @Test
    public void starInfoListOpensTheClickedEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarInforListView list = new StarInforListView(activity);
        // The view is expected to fill its own adapter with 5 entries when constructed.
        assertEquals(5, list.getAdapter().getCount());
        // Clicking position 2 must start a VIEW intent for that entry's page; the shadow records
        // the intent rather than starting anything.
        list.performItemClick(null, 2, 2);
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.yue365.com/play/18083/324544.shtml", open.getDataString());
    }

    @Test
    public void imagesLoadFromUrlFileAndName() throws Exception {
        // This also resets the wallpaper data singleton and sets the proxy. The finally block
        // stops the server even when an assert fails.
        Host.startServer();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final ExtendsImageView fromUrl = new ExtendsImageView(activity);
            // Loading is asynchronous, so the test polls until a drawable is set rather than
            // checking at once.
            fromUrl.LoadImage("http://img.themeshop.example/wallpaper/1001.jpg");
            assertTrue(Host.idleUntil(() -> fromUrl.getDrawable() != null));

            File file = new File(activity.getCacheDir(), "local.png");
            // Writes a 40 by 30 PNG into the cache dir so the file loader has real image data to
            // decode.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            final ExtendsImageView fromFile = new ExtendsImageView(activity);
            fromFile.loadImage(file.getPath(), activity.getPackageName(), true, false);
            assertTrue(Host.idleUntil(() -> fromFile.getDrawable() != null));

            // A drawable name that exists must resolve to a resource, while an unknown name must
            // give null.
            assertNotNull(GetThemeResource.getCurrentThemeResource(activity, "instagram", "drawable", activity.getPackageName(), false));
            assertNull(GetThemeResource.getCurrentThemeResource(activity, "no_such_image", "drawable", activity.getPackageName(), false));
        } finally {
            Host.stopServer();
        }
    }

    @Test
    public void searchGridCellsAreHalfTheScreenWide() {
        android.support.v4.app.FragmentActivity activity = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        List<SearchInfo> items = new ArrayList<>();
        items.add(new SearchInfo());
        items.add(new SearchInfo());
        // getView builds the cell with a null parent. Its image width must be half the screen
        // width by integer division, for example 240 for a 480-pixel screen.
        android.view.View cell = new SearchAdapter(activity, items, 1).getView(0, null, null);
        assertEquals(T_StaticMethod.getScreenWidth(activity) / 2, cell.findViewById(R.id.market_cate_item_imageview).getLayoutParams().width);
    }

    /**
     * Rewinding to position 0 after writing is needed, since createFromParcel reads from the
     * current position, which is at the end of the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void beansSurviveAParcel() {
        // Only the fields set here are compared after the round trip.
        SearchInfo info = new SearchInfo();
        info.setResid("1001");
        info.setThumb("http://img.themeshop.example/wallpaper/1001.jpg");
        info.setTitle("星光01.jpg");
        info.setUrl("u");
        info.setCateTimeLong("03:10");
        SearchInfo back = roundTrip(info, SearchInfo.CREATOR);
        assertEquals("1001", back.getResid());
        assertEquals("星光01.jpg", back.getTitle());
        assertEquals("03:10", back.getCateTimeLong());

        T_InfoMationInfo cate = new T_InfoMationInfo();
        cate.setCatename("分类1");
        cate.setCateId(3);
        cate.setCateDataUrl("http://x/?cid=3");
        cate.setCateTypes("news");
        T_InfoMationInfo cateBack = roundTrip(cate, T_InfoMationInfo.CREATOR);
        assertEquals("分类1", cateBack.getCatename());
        assertEquals(3, cateBack.getCateId());
        assertEquals("http://x/?cid=3", cateBack.getCateDataUrl());
        assertEquals("news", cateBack.getCateTypes());

        T_SpecialThemeInfo special = star("t", "明星", "cover");
        special.setSpecialId("9");
        T_SpecialThemeInfo specialBack = roundTrip(special, T_SpecialThemeInfo.CREATOR);
        assertEquals("明星", specialBack.getSpecialName());
        assertEquals("9", specialBack.getSpecialId());

        // The page bean nests a T_Group of SearchInfo, so its round trip must carry both the
        // next-page value and the list's items.
        WallpaperPageInfoBean page = new WallpaperPageInfoBean();
        T_Group<SearchInfo> group = new T_Group<>();
        group.add(info);
        page.setSearchInfos(group);
        page.setNextPageUrl("page=2");
        WallpaperPageInfoBean pageBack = roundTrip(page, WallpaperPageInfoBean.CREATOR);
        assertEquals("page=2", pageBack.getNextPageUrl());
        assertEquals("1001", pageBack.getSearchInfos().get(0).getResid());
    }
}
