/*
 * Checks the row views MacroPart2Adapter builds for items of type "1" under parent 20. Rows are
 * written straight into the item table of spotlive.db, read back through MousekeTools and handed
 * to the adapter; each row's title, subtitle, price views and icon are then checked. Icons come
 * from image bytes placed on the server under the mosaic key for the item id; an item the server
 * has no image for keeps the default drawable and leaves nothing in the web image cache.
 */
package com.dalrator.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrator.TestSupport;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.tools.imagecache.SpotliveBitmap;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.stub.DeviceEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MacroPart2AdapterTest {

    /**
     * Inserts one item row with the columns the adapter reads: option5 holds the old price and
     * option6 the price, as the "¥100" and "¥80" checks show. try-with-resources closes the
     * database after the insert.
     */
    private static void addRow(SpotliveTabBarRootActivity host, long id, String subtitle, String oldPrice,
            String price, String image) {
        ContentValues values = new ContentValues();
        values.put("itemId", id);
        values.put("parentId", 20);
        values.put("type", "1");
        values.put("title", "行" + id);
        values.put("subtitle", subtitle);
        values.put("option5", oldPrice);
        values.put("option6", price);
        values.put("image", image);
        values.put("time", "5");
        try (SQLiteDatabase db = host.openOrCreateDatabase("spotlive.db", 0, null)) {
            db.insert("item", null, values);
        }
    }

    private static View v(View row, String id) {
        // The id is resolved by name, so "title" looks up R.id.macro_part2_item_title.
        return row.findViewById(ResourceLookup.getResourceId("R.id.macro_part2_item_" + id));
    }

    private static String text(View row, String id) {
        return ((TextView) v(row, id)).getText().toString();
    }

    private static Bitmap icon(View row) {
        // The casts throw ClassCastException if the icon holds anything but a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) v(row, "icon")).getDrawable()).getBitmap();
    }

    @Test
    public void rowsShowTextPricesAndTheServersImage() throws Exception {
        SpotliveTabBarRootActivity host = TestSupport.openTab(0);
        addRow(host, 901, "", "", "", "");
        addRow(host, 902, "全车", "100", "80", "wax.png");
        addRow(host, 903, "", "", "9", "gone.png");
        // Only item 902 gets image bytes; item 903 names an image the server does not have.
        DeviceEndpoints.of(TestSupport.server()).images.put(DeviceEndpoints.imageKey("mosaic", "902"),
                Files.readAllBytes(Paths.get("src/main/res/drawable/menu.png")));
        // The adapter is built for item 20, the parent every row was inserted under.
        MacroPart2Adapter adapter = new MacroPart2Adapter(host, MousekeTools.getItemFromItemId(20L, 1L));
        List rows = MousekeTools.getItemsFromType(20L, "1", 0);
        adapter.setPart2Items(rows);
        // the caller hands its same list again to refresh: the rows stay
        adapter.setPart2Items(rows);
        // Three rows after the second call shows it neither cleared the list nor added it twice.
        assertEquals(3, adapter.getCount());
        FrameLayout parent = new FrameLayout(host);
        View plain = adapter.getView(0, null, parent);
        View priced = adapter.getView(1, null, parent);
        View missing = adapter.getView(2, null, parent);
        // Settling after getView lets the image loads finish before the icons are read.
        TestSupport.settle();

        // assertSame checks the icon holds this very bitmap, so a row showing the fallback passes
        // only if it kept the resource's drawable.
        Bitmap fallback = ((BitmapDrawable) host.getDrawable(ResourceLookup.getResourceId("R.drawable.no_image_icone"))).getBitmap();
        assertEquals("行901", text(plain, "title"));
        assertEquals(View.GONE, v(plain, "subtitle").getVisibility());
        assertEquals(View.GONE, v(plain, "pricelayout").getVisibility());
        assertSame(fallback, icon(plain));

        assertEquals("全车", text(priced, "subtitle"));
        assertEquals("¥100", text(priced, "oldprice"));
        // The old price must be drawn struck through.
        assertTrue((((TextView) v(priced, "oldprice")).getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥80", text(priced, "price"));
        // The icon shown for 902 is the very bitmap cached under that item id.
        assertSame(SpotliveBitmap.webImageCache.getBitmapWithItemId(902L), icon(priced));

        // The server has no image 903: the fallback stays and nothing is cached.
        assertSame(fallback, icon(missing));
        assertNull(SpotliveBitmap.webImageCache.getBitmapWithItemId(903L));
        assertEquals(View.GONE, v(missing, "oldprice").getVisibility());
        // Row 903 has a price of 9 but no old price, so only the old price is hidden while the
        // price layout stays.
        assertEquals(View.VISIBLE, v(missing, "pricelayout").getVisibility());
    }
}
