package aifan.com.luhan;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.telnerel.spot.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startsWithThreeTabs() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.home_bottom_navigation)).getMenu();
        assertEquals(3, menu.size());
        assertEquals("壁纸", menu.getItem(0).getTitle().toString());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.home_viewpager)).getAdapter().getCount());
    }
}
