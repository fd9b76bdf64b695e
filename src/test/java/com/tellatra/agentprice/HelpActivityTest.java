/*
 * Tests the six-page help pager and its shop button. The first test moves through pages 0 to 5. On
 * each page it finds the page fragment by the tag "android:switcher:<pager id>:<position>" and
 * checks its text and picture, which dot is highlighted, and the arrows and shop button; it then
 * recreates the activity. The second test drives the shop button with no shop app, with the app
 * but no handler, and with a deep-link handler.
 */
package com.tellatra.agentprice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * CIRCLES, PICTURES and TEXTS are all indexed by page position 0 to 5.
     */
    private static final int[] CIRCLES = {R.id.circle0, R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4, R.id.circle5};
    private static final int[] PICTURES = {R.drawable.b11, R.drawable.b22, R.drawable.b33, R.drawable.b44, R.drawable.b55, R.drawable.b66};
    private static final String[] TEXTS = {
            "Открываете приложение AliExpress",
            "Находите интересующий вас товар, переходите на его страницу",
            "Нажимаете на кнопку Поделиться",
            "Нажимаете на иконку программы AgentPrice",
            "В открывшемся окне нажимаете кнопку Отслеживать",
            "Всё, теперь программа будет отслеживать изменение цены интересующего вас товара, и сообщать вам об этом."};

    /**
     * Returns the resource id the view's drawable was inflated from, so pictures can be compared
     * to R.drawable ids.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagingShowsEachPageWithItsDotArrowsAndButton() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int page = 0; page < 6; page++) {
            pager.setCurrentItem(page);
            // Idling lets the pager attach the fragment for the new page before it is looked up by
            // tag.
            shadowOf(Looper.getMainLooper()).idle();
            View shown = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
            assertEquals(TEXTS[page], ((TextView) shown.findViewById(R.id.detailsAbout)).getText().toString());
            assertEquals(PICTURES[page], image(shown.findViewById(R.id.screen)));
            for (int circle = 0; circle < 6; circle++) {
                // Only the dot at the current page is red; the other five are white.
                assertEquals(circle == page ? R.drawable.circle_r_21x21 : R.drawable.circle_w_21x21,
                        image(activity.findViewById(CIRCLES[circle])));
            }
            // arrow_left is visible on pages 0 to 4 and arrow_right on pages 1 to 5. So on page 0
            // only the left arrow shows, and the shop button appears only on page 5.
            assertEquals(page < 5 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.arrow_left).getVisibility());
            assertEquals(page > 0 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.arrow_right).getVisibility());
            assertEquals(page == 5 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.button_ali).getVisibility());
        }

        // After recreation the page 5 fragment is found again under the same tag, with its text
        // restored.
        View restored = controller.recreate().get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":5").getView();
        assertEquals(TEXTS[5], ((TextView) restored.findViewById(R.id.detailsAbout)).getText().toString());
    }

    @Test
    public void shopButtonOffersInstallOrOpensLink() throws Exception {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();

        // With no shop app installed, the button opens a dialog: the positive button opens the
        // goad link and the negative one the goo link. The view argument may be null.
        activity.onClickButtonAli(null);
        Fixtures.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://price-tracker.example/redirect/goad.php", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onClickButtonAli(null);
        Fixtures.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("http://price-tracker.example/redirect/goo.php", shadowOf(activity).getNextStartedActivity().getDataString());

        // The app is installed but no activity handles its scheme, so the button opens the goo web
        // link directly, with no dialog.
        Fixtures.installShopApp(activity, false);
        activity.findViewById(R.id.button_ali).performClick();
        assertEquals("http://price-tracker.example/redirect/goo.php", shadowOf(activity).getNextStartedActivity().getDataString());
        // Once a handler exists, the same link goes into the app's deep link, URL-encoded as the
        // url parameter.
        Fixtures.installShopApp(activity, true);
        activity.onClickButtonAli(null);
        assertEquals("aliexpress://goto?url=http%3A%2F%2Fprice-tracker.example%2Fredirect%2Fgoo.php",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
