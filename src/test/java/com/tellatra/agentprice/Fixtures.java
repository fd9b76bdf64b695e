/*
 * Helpers shared by the tests. product() saves a MyProducts row whose fixed fields are the values
 * the tests assert on, such as price 12.5, history "d1=10.5:d2=9.9", token "token-1" and feedback
 * score 97. installShopApp registers the shop package, optionally with a deep-link handler.
 * clickDialogButton presses a button of the latest dialog. pauseTasks must be called before the
 * code under test starts an AsyncTask; runTasks then releases the queued work after each action.
 */
package com.tellatra.agentprice;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tellatra.agentprice.model.MyProducts;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPackageManager;

/** Products stored as the app stores them, the shop app, and AsyncTasks run on demand. */
final class Fixtures {

    private Fixtures() {
    }

    static MyProducts product(String productId, String title, int liked, String rating, String positiveFeedback) {
        // Only the five parameters vary between tests. Arguments in fixed positions, such as star
        // counts "1", "" and "500" and store id 777, are read back by the screen tests.
        MyProducts product = new MyProducts(productId, title, "Case Store", "token-1", "2026-12-01 10:00", "руб.",
                "http://shop.example/item/" + productId + ".html", "https://m.aliexpress.com/item/" + productId + ".html",
                "http://img.example/" + productId + ".jpg", "12.5", "13.0", liked, "d1=10.5:d2=9.9", "",
                positiveFeedback, rating, "1", "", "3", "40", "500", "1520", "", "97", "777", "2015",
                "store.example/store/777");
        // Saved before returning, so an activity built afterwards reads it from the table.
        product.save();
        return product;
    }

    /** Installs com.alibaba.aliexpresshd; with deepLink, an activity of it handles aliexpress://. */
    static void installShopApp(Context context, boolean deepLink) throws Exception {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.alibaba.aliexpresshd";
        // Without deepLink only the package exists. The tests show that this still leads to the
        // web link rather than the app.
        packageManager.installPackage(shop);
        if (deepLink) {
            ComponentName activity = new ComponentName(shop.packageName, "com.alibaba.aliexpresshd.GotoActivity");
            IntentFilter filter = new IntentFilter("android.intent.action.VIEW");
            filter.addCategory("android.intent.category.DEFAULT");
            filter.addDataScheme("aliexpress");
            // The component is registered before its filter, so the filter has an activity to
            // attach to.
            packageManager.addActivityIfNotPresent(activity);
            packageManager.addIntentFilterForActivity(activity, filter);
        }
    }

    /** Clicks a button of the dialog shown last, as a user would. */
    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        // Idling runs work the click posted, such as a startActivity, so a following
        // getNextStartedActivity sees it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes every AsyncTask wait until {@link #runTasks} runs it. */
    static PausedExecutorService pauseTasks() {
        PausedExecutorService executor = new PausedExecutorService();
        // From here on, AsyncTasks queue on this executor instead of running, until runTasks is
        // called.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return executor;
    }

    static void runTasks(PausedExecutorService executor) {
        // Background parts run first; idling the main looper then delivers their results, so the
        // order of these two calls matters.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
