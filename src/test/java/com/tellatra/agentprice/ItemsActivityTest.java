/*
 * Tests the list screen, launched from the launcher with rows saved through Fixtures.product.
 * storeThree saves two liked products (101, 102) and one unliked (103). The track list shows the
 * liked ones and the history button shows 103 alone. The row helpers build views through the
 * list's own adapter, so rows are checked as the list renders them. Other tests cover the redirect
 * to help on an empty table, the shop flow from the list buttons, opening a product, and reloading
 * on return.
 */
package com.tellatra.agentprice;

import static com.tellatra.agentprice.Fixtures.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellatra.agentprice.adapter.LazyAdapterProduct;
import com.tellatra.agentprice.model.MyProducts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ItemsActivityTest {

    /**
     * Long enough to be cut in list rows, to 78 characters plus "...", while LazyAdapterProduct
     * shows it whole.
     */
    private static final String LONG_TITLE = "Чехол для телефона, силикон, прозрачный, с защитой камеры и углов, "
            + "для многих моделей купить недорого";

    /**
     * setup() takes the activity through create, start and resume, so the list is filled before
     * the test looks at it.
     */
    static ActivityController<ItemsActivity> launch() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(ItemsActivity.class, home).setup();
    }

    private static void storeThree() {
        // Product 101 has positive feedback "1" and gets a green arrow. Product 102 has "2" and a
        // blank rating and gets a red arrow. Product 103 is not liked, so it appears only under
        // history.
        product("101", LONG_TITLE, 1, "4.8", "1");
        product("102", "Кабель купить", 1, " ", "2");
        product("103", "Лампа купить", 0, "4.1", "");
    }

    private static View row(ItemsActivity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // A null convertView makes the adapter build a fresh row each time.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int rows(ItemsActivity activity) {
        return ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount();
    }

    @Test
    public void emptyTableOpensHelp() {
        // With nothing stored, launch goes straight to the help screen.
        Intent next = shadowOf(launch().get()).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void trackedListShowsRowsOfLikedProducts() {
        storeThree();
        ItemsActivity activity = launch().get();

        // With stored products there is no redirect, and only the two liked products are rows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, rows(activity));
        View first = row(activity, 0);
        assertEquals(LONG_TITLE.substring(0, 78) + "...", text(first, R.id.name));
        assertEquals(" 12.5 руб.", text(first, R.id.price));
        // The rating "4.8" is followed by " - 97", the stored feedback score. For row 102, whose
        // rating is blank, the text is " - 0".
        assertEquals(" 4.8  - 97", text(first, R.id.rating));
        assertEquals("101", text(first, R.id.productId));
        assertEquals(R.drawable.heart_red_18x18, image(first, R.id.imageView_Heart));
        assertEquals(R.drawable.arrow_grin_18x18, image(first, R.id.arrow_price));
        // The photo view holds the placeholder drawable in the test.
        assertEquals(R.drawable.placeholder_300x300, image(first, R.id.photo));
        View second = row(activity, 1);
        assertEquals("Кабель купить", text(second, R.id.name));
        assertEquals(" - 0", text(second, R.id.rating));
        assertEquals(R.drawable.arrow_red_18x18, image(second, R.id.arrow_price));
    }

    @Test
    public void listButtonsSwitchBetweenTrackedAndAll() {
        storeThree();
        ItemsActivity activity = launch().get();
        View track = activity.findViewById(R.id.imageButtonTrack);
        View all = activity.findViewById(R.id.imageButtonHistory);
        // The button of the list on screen is not clickable; switching lists swaps which button
        // is.
        assertFalse(track.isClickable());
        View greenArrowRow = row(activity, 0);

        all.performClick();
        assertEquals(1, rows(activity));
        assertEquals("103", text(row(activity, 0), R.id.productId));
        ListView list = activity.findViewById(R.id.list);
        // Reusing the green-arrow row as convertView for product 103, whose feedback is empty,
        // leaves no arrow, so no stale drawable carries over.
        View recycled = list.getAdapter().getView(0, greenArrowRow, list);
        assertEquals("103", text(recycled, R.id.productId));
        assertNull(((ImageView) recycled.findViewById(R.id.arrow_price)).getDrawable());
        assertEquals(R.drawable.heart_gre_18x18, image(row(activity, 0), R.id.imageView_Heart));
        assertFalse(all.isClickable());
        assertTrue(track.isClickable());

        track.performClick();
        assertEquals(2, rows(activity));
        assertFalse(track.isClickable());
        assertTrue(all.isClickable());
    }

    @Test
    public void listButtonsOnEmptyTableGoToShopApp() throws Exception {
        ItemsActivity activity = launch().get();
        // Clears the help start that the empty table caused at launch.
        shadowOf(activity).getNextStartedActivity();
        // Saved only after the activity was set up with an empty table. The test shows that its
        // list buttons then lead to the shop, and no adapter is ever set.
        product("101", "Кабель купить", 0, "4.8", "");

        activity.findViewById(R.id.imageButtonTrack).performClick();
        assertEquals("Установите официальное приложение", shadowOf(ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        Fixtures.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://price-tracker.example/app/goad.php", shadowOf(activity).getNextStartedActivity().getDataString());
        // Calling the handler directly with a null view brings up the same dialog.
        activity.onClickButtonTrackView(null);
        Fixtures.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("http://price-tracker.example/app/goo.php", shadowOf(activity).getNextStartedActivity().getDataString());

        // With a deep-link handler, the history button opens the shop app directly with the
        // encoded app link, with no dialog.
        Fixtures.installShopApp(activity, true);
        activity.findViewById(R.id.imageButtonHistory).performClick();
        assertEquals("aliexpress://goto?url=http%3A%2F%2Fprice-tracker.example%2Fapp%2Fgoo.php",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
    }

    @Test
    public void helpButtonOpensHelp() {
        storeThree();
        ItemsActivity activity = launch().get();
        activity.onClickButtonHelpView(null);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowTapOpensProductAndReturnReloadsList() {
        storeThree();
        ActivityController<ItemsActivity> controller = launch();
        ItemsActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.list);

        // Position 1 of the track list is product 102. The started intent carries its productId
        // and onItem "1".
        list.performItemClick(row(activity, 1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("productId"));
        assertEquals("1", next.getStringExtra("onItem"));

        // Un-liking 102 in the table and then going through restart shows the list reloaded on
        // return: one row, product 101.
        MyProducts untracked = MyProducts.find(MyProducts.class, "product_id = ?", "102").get(0);
        untracked.liked = 0;
        untracked.save();
        controller.pause().stop().restart().start().resume();
        assertEquals(1, rows(activity));
        assertEquals("101", text(row(activity, 0), R.id.productId));
    }

    @Test
    public void productAdapterRowShowsFullTitle() {
        ItemsActivity activity = launch().get();
        MyProducts stored = product("101", LONG_TITLE, 1, "4.8", "1");
        // The adapter is built directly with a null parent. Unlike the list, it shows the full
        // title.
        View row = new LazyAdapterProduct(activity, Arrays.asList(stored)).getView(0, null, null);
        assertEquals(LONG_TITLE, text(row, R.id.name));
        assertEquals(" 12.5 руб.", text(row, R.id.price));
        assertEquals(" 4.8  - 97", text(row, R.id.rating));
    }
}
