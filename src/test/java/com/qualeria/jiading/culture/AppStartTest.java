/*
 * Checks that launching the app reaches the main screen with the culture list loaded, saves a
 * screenshot, and switches through all four tabs. It also checks that one back press only prompts.
 * A second test shows that each tab fragment owns its own wait dialog.
 */
package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.jiading.culture.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The start: launcher, splash, main screen with the culture tab's activities (a screenshot), tabs, back once; the tabs' wait dialogs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTestBase {

    @Test
    public void startShowsCultureActivities() throws Exception {
        // Goes through the splash screen and returns the activity it opens.
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_fragment_culture))
                .getRefreshableView();
        // The list fills from a server reply that arrives on another thread, so the test polls.
        waitFor("the culture list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_fragment_culture).getVisibility());

        View root = main.getWindow().getDecorView();
        // 720 by 1280 px is the 360 by 640 dp screen of the config qualifiers at xhdpi density 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // Creates target/screenshots if it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }

        MainActivity tabs = (MainActivity) main;
        // Radio buttons and fragments are listed in matching order, and the loop ends back on the
        // culture tab.
        int[] radios = {R.id.main_radio_2, R.id.main_radio_3, R.id.main_radio_4, R.id.main_radio_1};
        Fragment[] shown = {tabs.mVenue, tabs.mRecommend, tabs.mUserLogin, tabs.mCulture};
        for (int i = 0; i < radios.length; i++) {
            ((RadioButton) main.findViewById(radios[i])).performClick();
            // Runs the fragment transaction queued by the click before visibility is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the fragment of the clicked tab may be visible.
            for (Fragment tab : shown) assertEquals(tab != shown[i], tab.isHidden());
        }
        // A single back press shows the prompt toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用!", toast());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void waitDialogsOfTwoTabsCloseEachTheirOwn() {
        MainActivity main = (MainActivity) startApp();
        main.mCulture.showWaitDialog(main);
        // Captures the dialog just shown, so each tab's dialog can be checked on its own.
        Dialog culture = ShadowDialog.getLatestDialog();
        main.mUserLogin.showWaitDialog(main);
        Dialog login = ShadowDialog.getLatestDialog();
        // Hiding the culture tab's dialog must leave the login tab's dialog showing.
        main.mCulture.hideWaitDialog();
        assertFalse(culture.isShowing());
        assertTrue(login.isShowing());
        main.mUserLogin.hideWaitDialog();
        assertFalse(login.isShowing());
    }
}
