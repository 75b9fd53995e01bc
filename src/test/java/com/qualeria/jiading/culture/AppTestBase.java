package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.HttpUtils;
import com.qualeria.jiading.culture.activity.ActivityBookRecord;
import com.qualeria.jiading.culture.activity.VenueRecordActivity;
import com.qualeria.jiading.culture.fragment.VenueListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** Runs the app under Robolectric against the backend stand-in of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.shared();
        MyApplication.getInstance().setmUserInfo(null);
        MyApplication.main_action = null;
        // app statics that would carry one test's lists and paging into the next
        VenueListFragment.venues = null;
        for (Class<?> c : new Class<?>[] {VenueListFragment.class, ActivityBookRecord.class, VenueRecordActivity.class}) {
            field(c, "index").setInt(null, 0);
        }
    }

    /** Lets the replies to this test's requests arrive before the next test resets the app's state. */
    @After
    public void drainReplies() {
        waitFor("the replies still on their way", () -> HttpUtils.pending() == 0);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Calls the listener the screen gave its list, as the library does at the end of a pull. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pull(PullToRefreshBase<?> view, boolean down) throws Exception {
        PullToRefreshBase.OnRefreshListener2 l =
                (PullToRefreshBase.OnRefreshListener2) field(PullToRefreshBase.class, "mOnRefreshListener2").get(view);
        if (down) l.onPullDownToRefresh(view);
        else l.onPullUpToRefresh(view);
    }

    protected static void setFix(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    protected static PopupWindow tapMarker(MapView map, int i) {
        ((ViewGroup) map.getChildAt(0)).getChildAt(i).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    /** The intent the activity handed the share chooser it started. */
    protected static Intent shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Logs in on the my-space tab of the main screen, as a user types it. */
    protected static void login(Activity main, String account, String password) {
        ((RadioButton) main.findViewById(R.id.main_radio_4)).performClick();
        waitFor("the login form", () -> main.findViewById(R.id.user_login) != null);
        ((EditText) main.findViewById(R.id.user_account)).setText(account);
        ((EditText) main.findViewById(R.id.user_password)).setText(password);
        main.findViewById(R.id.user_login).performClick();
        waitFor("the user menu", () -> MyApplication.getInstance().getmUserInfo() != null
                && main.findViewById(R.id.user_return_login) != null);
    }

    /** Idles the main looper until the condition holds: HTTP replies come from other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the given one asked Android to start, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return (T) launch(intent);
    }

    protected static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from the launcher activity that the manifest names; returns the main screen. */
    protected static Activity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", intent);
        final Activity splash = launch(intent);
        waitFor("the splash to open the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** Asks for a code for the booking dialog's phone number and types the one the server sent. */
    protected void typeCode(Dialog book) {
        book.findViewById(R.id.tv_dialog_book_get).performClick();
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        ((EditText) book.findViewById(R.id.et_dialog_book_phone_code))
                .setText(server.portal().lastCode(text(book, R.id.et_dialog_book_phone)));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
