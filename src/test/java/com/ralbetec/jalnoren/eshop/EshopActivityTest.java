package com.ralbetec.jalnoren.eshop;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager;
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache;
import com.ralbetec.jalnoren.eshop.page.shop.EshopActivity;
import com.ralbetec.jalnoren.eshop.page.shop.view.CommonGoodsView;
import com.ralbetec.jalnoren.eshop.page.shop.view.FootView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubserver.StubServer;

import static com.ralbetec.jalnoren.eshop.RecordingShopCallback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EshopActivityTest {
    private StubServer server;
    private final RecordingShopCallback callback = new RecordingShopCallback();

    @Before
    public void setUp() throws Exception {
        server = RecordingShopCallback.startShopServer();
        ShopManager.callback = callback;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EshopActivity open() {
        Intent intent = new Intent().putExtra(EshopActivity.EXTRA_PROPS_TOTAL_NUM, 4)
                .putExtra(EshopActivity.EXTRA_GAME_FREE_CONFIG, "{\"110\":{\"freeType\":1,\"propsNum\":2}}");
        return Robolectric.buildActivity(EshopActivity.class, intent).setup().get();
    }

    private static RecyclerView list(EshopActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void openingLoadsTheGoodsPageIntoRows() throws Exception {
        EshopActivity activity = open();
        assertEquals(4, FreeTryManager.getInstance().getPropsTotalNum());
        idleUntil(() -> list(activity).getAdapter() != null);
        RecyclerView rv = list(activity);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1920, 20000);
        // Three tabs put the navigation row in place of the banner; the empty tab is dropped.
        assertTrue(rv.getChildAt(0) instanceof GoodsNavigationView);
        assertEquals(3, ProductDetailCache.getInstance().getCachedData().getAreaData().get(0).getAreaTab().size());
        assertTrue(rv.getChildAt(1) instanceof CommonGoodsView);
        assertTrue(rv.getChildAt(rv.getChildCount() - 1) instanceof FootView);
        assertEquals(Arrays.asList("synUserInfo 0"), callback.calls);
        assertTrue(server.requests().toString().contains("eshop/home"));
    }
}
