/*
 * Runs the app under Robolectric and prints each screen it reaches as an indented text tree.
 * start() can first send a shared text to ItemsActivity as a text/plain share. It then polls the
 * main looper until that activity starts another one, and prints either the resulting
 * ProductActivity or the sharing screen itself. Next it launches from the launcher and prints
 * either the screen that launch starts, built as HelpActivity, or the list before and after
 * tapping the history button. The two show methods walk the view tree depth-first and print only
 * visible views.
 */
package com.tellatra.agentprice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import example.service.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs AgentPrice under Robolectric, with the app's server stand-in, and
 * prints the screen in front. Given -Dshare="text", it first shares that text to the app as
 * text/plain, waits for the product screen and prints it; then it starts the app from the home
 * screen, prints that, and prints the "all" list too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so requests the app makes during setup get an
        // answer. It is stopped only after the last print.
        AppServer server = AppServer.start();
        // The empty default means that, without the property, the share step is skipped and only
        // the launcher start runs.
        String share = System.getProperty("share", "");
        if (!share.isEmpty()) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share);
            Activity sharing = Robolectric.buildActivity(ItemsActivity.class, send).setup().get();
            Intent next = null;
            // Polls every 50 ms: the sleep gives work on other threads time to finish, idle() runs
            // whatever was posted to the main looper, and the loop ends once a started activity is
            // recorded or after 30000 ms.
            for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(sharing).getNextStartedActivity();
            }
            // If nothing was started in time, the sharing activity itself is printed, marked
            // "(closed)" when it is finishing.
            show(next == null ? sharing : Robolectric.buildActivity(ProductActivity.class, next).setup().get());
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ItemsActivity items = Robolectric.buildActivity(ItemsActivity.class, home).setup().get();
        // A non-null intent here means setup already started another screen, as the tests show
        // happens with an empty table. That intent is built as HelpActivity and printed instead of
        // the list.
        Intent next = shadowOf(items).getNextStartedActivity();
        if (next != null) {
            show(Robolectric.buildActivity(HelpActivity.class, next).setup().get());
        } else {
            show(items);
            System.out.println("-- after tapping the \"all\" button:");
            // performClick runs the click handler synchronously, so the following show already
            // sees the switched list.
            items.findViewById(R.id.imageButtonHistory).performClick();
            show(items);
        }
        server.stop();
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        show(activity.getWindow().getDecorView(), "");
    }

    private static void show(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up as resource names; NO_ID (-1) and 0 print no prefix.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
        // Checks run in this order, so a Button, being a TextView, prints as text. A TextView with
        // empty text matches no later branch and prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // getCreatedFromResId gives the drawable's resource id, or a non-positive value when
            // it was not inflated from a resource; that case prints "[image]".
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println(indent + id + "[" + (image > 0 ? view.getResources().getResourceEntryName(image) : "image") + "]");
        } else if (view instanceof BarChart && ((BarChart) view).getData() != null) {
            // Prints one line per bar, formatting x with the x-axis formatter and y with the
            // left-axis formatter, so the line reads like the chart's own labels.
            for (BarEntry bar : ((BarChart) view).getData().getDataSet().getEntries()) {
                System.out.println(indent + id + ((BarChart) view).getXAxis().getValueFormatter().getFormattedValue(bar.getX(), null)
                        + " | " + ((BarChart) view).getAxisLeft().getValueFormatter().getFormattedValue(bar.getY(), null));
            }
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            // Rows are built through the adapter with a null convertView, so every row prints, not
            // only those laid out. A null adapter prints no rows.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "row " + i + ":");
                show(list.getAdapter().getView(i, null, list), indent + "  ");
            }
        } else if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Only the child whose left edge equals the pager's scroll offset is the page on
                // screen; the other attached pages are skipped.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    System.out.println(indent + "page " + pager.getCurrentItem() + ":");
                    show(pager.getChildAt(i), indent + "  ");
                }
            }
        } else if (view instanceof ViewGroup) {
            // Any other group recurses with the same indent, so layout nesting does not add
            // indentation.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
