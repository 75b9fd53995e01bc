/*
 * Drives the my-space tab through the app's UI against the server object from AppTestBase. It
 * covers login and logout, the remembered account, register validation and the SMS code cooldown,
 * personal info, push tag settings, and the version check with its APK download. Helpers fill the
 * six register fields in FORM order and read back the SMS code the server holds for a phone.
 * Another helper runs the download service by hand and catches the install intent it starts. Tests
 * share static app state such as MyApplication's user and the push tags, so some tests assert that
 * state before relying on it.
 */
package com.qualeria.jiading.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.qualeria.jiading.culture.activity.LRegisterActivity;
import com.qualeria.jiading.culture.activity.PersonalInfoActivity;
import com.qualeria.jiading.culture.activity.ProtocolContentActivity;
import com.qualeria.jiading.culture.activity.PushSetActivity;
import com.qualeria.jiading.culture.service.DownloadAPKService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import cn.jpush.android.api.JPushInterface;

/** My space: login and logout, register, personal info, push settings, version check. */
public class MySpaceJobsTest extends AppTestBase {
    /**
     * Path of the version check request; server.fail on this path makes the check end in the
     * server error toast.
     */
    private static final String VERSION = "/appLogin/appAndroidVersion.do";
    /**
     * Register field ids in the order that fill and the reset check use: account, password,
     * repeated password, email, phone, SMS code.
     */
    private static final int[] FORM = {R.id.et_fragment_myspace_register_useraccount,
            R.id.et_fragment_myspace_register_password1, R.id.et_fragment_myspace_register_password2,
            R.id.et_fragment_myspace_register_email, R.id.et_fragment_myspace_register_cellphone,
            R.id.et_fragment_myspace_register_verifycode};

    @Test
    public void loginRemembersAccountAndLogoutReturnsToForm() {
        Activity main = startApp();
        ((RadioButton) main.findViewById(R.id.main_radio_4)).performClick();
        // With both fields empty, the click is refused locally with a toast.
        main.findViewById(R.id.user_login).performClick();
        assertEquals("用户名或密码不能为空！", toast());
        ((EditText) main.findViewById(R.id.user_account)).setText("team_user");
        ((EditText) main.findViewById(R.id.user_password)).setText("wrong1");
        main.findViewById(R.id.user_login).performClick();
        // The wrong password reaches the server and the refusal arrives asynchronously, hence the
        // wait; afterwards no user is stored.
        waitFor("the refusal", () -> "用户名或密码错误".equals(toast()));
        assertNull(MyApplication.getInstance().getmUserInfo());

        login(main, "team_user", "abc123");
        assertEquals("U1", MyApplication.getInstance().getmUserInfo().getUserId());
        // After a successful login the stored token is 32 characters long.
        assertEquals(32, MyApplication.getAllToken().length());
        assertEquals("v 1.0", text(myView(main), R.id.txt_versionName));

        // Logout swaps the logged-in view back to the login form; the wait ends once the logout
        // button is no longer found.
        myView(main).findViewById(R.id.user_return_login).performClick();
        waitFor("the login form", () -> main.findViewById(R.id.user_return_login) == null);
        assertNull(MyApplication.getInstance().getmUserInfo());
        // The account name stays in the field after logout and still shows in a freshly started
        // app.
        assertEquals("team_user", text(myView(main), R.id.user_account));
        Activity again = startApp();
        ((RadioButton) again.findViewById(R.id.main_radio_4)).performClick();
        assertEquals("team_user", text(again, R.id.user_account));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        Activity main = startApp();
        ((RadioButton) main.findViewById(R.id.main_radio_4)).performClick();
        myView(main).findViewById(R.id.title_right).performClick();
        // title_right on the my-space login view opens the register screen.
        Activity reg = next(main);
        assertTrue(reg instanceof LRegisterActivity);
        reg.findViewById(R.id.tv_fragment_register_protocol).performClick();
        Activity protocol = next(reg);
        assertTrue(protocol instanceof ProtocolContentActivity);
        // The protocol screen's back button finishes it, which leaves the register screen on top.
        protocol.findViewById(R.id.title_left).performClick();
        assertTrue(protocol.isFinishing());

        // The code field starts empty here and is filled once askCode has the code.
        fill(reg, "新用户_1", "abc123", "abc123", "new@mail.test", "13900000009", "");
        String code = askCode(reg, "13900000009");
        ((EditText) reg.findViewById(R.id.et_fragment_myspace_register_verifycode)).setText(code);
        ((CheckBox) reg.findViewById(R.id.cb_fragment_myspace_register)).setChecked(true);
        // With the code filled in and the agreement box ticked, sending registers the account.
        // Success finishes the register screen, and the new account can then log in.
        reg.findViewById(R.id.iv_fragment_myspace_register_send).performClick();
        waitFor("the registration", () -> "注册成功!".equals(toast()));
        assertTrue(reg.isFinishing());
        login(main, "新用户_1", "abc123");
    }

    @Test
    public void registerChecksEachFieldResetsAndRefusesTakenName() {
        LRegisterActivity reg = openRegister();
        // Each row holds six field values followed by the expected toast. Each row gets one more
        // field right than the row before: all fields empty, then a name with a space, a short
        // password, a mismatched repeat, an email with no suffix, and a ten-digit phone.
        String[][] cases = {
                {"", "", "", "", "", "", "注册信息尚未完善!"},
                {"bad name", "abc123", "abc123", "a@mail.test", "13900000009", "", "用户名格式不正确,仅支持数字、字母、下划线、汉字! "},
                {"new_user", "abc", "abc", "a@mail.test", "13900000009", "", "请填写格式正确的密码!"},
                {"new_user", "abc123", "abc124", "a@mail.test", "13900000009", "", "两次密码不一样!"},
                {"new_user", "abc123", "abc123", "a@mail", "13900000009", "", "邮箱格式不正确!"},
                {"new_user", "abc123", "abc123", "a@mail.test", "1390000000", "", "手机号码格式错误!"}};
        for (String[] c : cases) {
            fill(reg, c);
            reg.findViewById(R.id.iv_fragment_myspace_register_send).performClick();
            // The row's account value labels the failure message.
            assertEquals(c[0], c[6], toast());
        }
        String code = askCode(reg, "13900000009");
        // A code with an extra digit is refused before the agreement box is looked at.
        fill(reg, "new_user", "abc123", "abc123", "a@mail.test", "13900000009", code + "1");
        reg.findViewById(R.id.iv_fragment_myspace_register_send).performClick();
        assertEquals("验证码错误!", toast());
        fill(reg, "new_user", "abc123", "abc123", "a@mail.test", "13900000009", code);
        reg.findViewById(R.id.iv_fragment_myspace_register_send).performClick();
        // With the right code, the unticked agreement box is the only remaining gap.
        assertEquals("请先确认已阅读平台协议!", toast());

        ((CheckBox) reg.findViewById(R.id.cb_fragment_myspace_register)).setChecked(true);
        // title_right on the register screen resets the form: every FORM field becomes empty and
        // the box is unticked.
        reg.findViewById(R.id.title_right).performClick();
        for (int id : FORM) assertEquals("", text(reg, id));
        assertFalse(((CheckBox) reg.findViewById(R.id.cb_fragment_myspace_register)).isChecked());

        fill(reg, "solo_user", "abc123", "abc123", "a@mail.test", "13900000009", code);
        ((CheckBox) reg.findViewById(R.id.cb_fragment_myspace_register)).setChecked(true);
        reg.findViewById(R.id.iv_fragment_myspace_register_send).performClick();
        // The server refuses solo_user as already taken, and the register screen stays open.
        waitFor("the refusal", () -> "用户名已存在".equals(toast()));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void smsCodeButtonLockedForSixtySeconds() throws Exception {
        LRegisterActivity reg = openRegister();
        View getCode = reg.findViewById(R.id.tv_fragment_myspace_register_getcode);
        // An empty phone and a malformed phone each get a local toast, and neither starts the
        // countdown.
        getCode.performClick();
        assertEquals("请输入手机号码！", toast());
        fill(reg, "", "", "", "", "12345678901", "");
        getCode.performClick();
        assertEquals("手机输入格式有误！", toast());
        askCode(reg, "13900000009");
        // Once a code has been sent, the button is disabled.
        assertFalse(getCode.isEnabled());
        fill(reg, "", "", "", "", "13900000008", "");
        // Clicking the disabled button with another phone sends nothing. The sleep gives any stray
        // request time to arrive before checking that no code exists for that phone after 59
        // seconds of main-looper time.
        getCode.performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(server.portal().lastCode("13900000008"));
        assertFalse(getCode.isEnabled());
        // At the 60-second mark the button is enabled again and a new code can be requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.isEnabled());
        askCode(reg, "13900000008");
    }

    @Test
    public void personalInfoShowsTheUser() {
        Activity main = startApp();
        login(main, "team_user", "abc123");
        myView(main).findViewById(R.id.user_info_center).performClick();
        Activity info = next(main);
        assertTrue(info instanceof PersonalInfoActivity);
        assertEquals("合唱团", text(info, R.id.tv_fragment_myspace_myinfo_nickname));
        assertEquals("team_user", text(info, R.id.tv_fragment_myspace_myinfo_useraccount));
        assertEquals("13800000001", text(info, R.id.tv_fragment_myspace_myinfo_cellphone));
        assertEquals("team@mail.test", text(info, R.id.tv_fragment_myspace_myinfo_email));
        // The expected values are those the server holds for team_user.
        assertEquals("普通用户", text(info, R.id.tv_fragment_myspace_myinfo_level));
    }

    @Test
    public void pushSettingsSavedAndTagsRebuilt() {
        Context app = RuntimeEnvironment.getApplication();
        // Tags are cleared first, so the four category tags seen after startApp come from the
        // start itself.
        JPushInterface.setTags(app, Collections.<String>emptySet(), null);
        Activity main = startApp();
        assertEquals(tags("演出", "讲座", "展览", "其他"), JPushInterface.getTags());
        login(main, "team_user", "abc123");
        myView(main).findViewById(R.id.user_push_set).performClick();
        Activity push = next(main);
        assertTrue(push instanceof PushSetActivity);
        // All four boxes start checked. Unticking a box removes its tag immediately and leaves the
        // others.
        for (int id : BOXES) assertTrue(((CheckBox) push.findViewById(id)).isChecked());
        push.findViewById(R.id.cb_fragment_myspace_setting_jiangzuo).performClick();
        assertEquals(tags("演出", "展览", "其他"), JPushInterface.getTags());
        push.findViewById(R.id.cb_fragment_myspace_setting_others).performClick();
        assertEquals(tags("演出", "展览"), JPushInterface.getTags());

        // A fresh PushSetActivity shows the saved choices. A later start with cleared tags
        // rebuilds the tags from those choices rather than from all four categories.
        Activity reopened = launch(new Intent(app, PushSetActivity.class));
        boolean[] checked = {true, false, true, false};
        for (int i = 0; i < 4; i++) assertEquals(checked[i], ((CheckBox) reopened.findViewById(BOXES[i])).isChecked());
        JPushInterface.setTags(app, Collections.<String>emptySet(), null);
        startApp();
        assertEquals(tags("演出", "展览"), JPushInterface.getTags());
    }

    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws Exception {
        Activity main = startApp();
        login(main, "team_user", "abc123");
        myView(main).findViewById(R.id.version_update).performClick();
        // The dialog appears asynchronously once the server reports a newer version; its message
        // holds that version's notes.
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.1：修复已知问题，优化预订流程。", shadowOf(dialog).getMessage().toString());
        // Confirming starts DownloadAPKService; download() runs it and returns the install intent
        // it leads to.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = download();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the intent's URI holds exactly the content the server serves for the
        // APK.
        assertEquals("stand-in APK of the portal app",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        // The download notification has id 100. Its remote view is inflated here to read the
        // finished text and the full progress bar.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        View shown = note.contentView.apply(app, new FrameLayout(app));
        assertEquals("下载完成", text(shown, R.id.tv_downInfo));
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.progressBar1)).getProgress());
    }

    @Test
    public void versionComparedBothWaysForcedAndServerError() {
        Activity main = startApp();
        login(main, "team_user", "abc123");
        View check = myView(main).findViewById(R.id.version_update);
        // setLatestVersion(1, false) makes the server's version not newer, so the app reports it
        // is up to date and starts no service.
        server.portal().setLatestVersion(1, false);
        check.performClick();
        waitFor("the answer", () -> "您已经是最新版本了".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // While the version request fails, the user gets the server error toast; the failure is
        // switched off before the next case.
        server.fail(VERSION, true);
        check.performClick();
        waitFor("the error", () -> "服务器异常".equals(toast()));
        server.fail(VERSION, false);

        // A forced newer version shows no new dialog, since the latest dialog is unchanged, yet
        // the download service still starts.
        server.portal().setLatestVersion(3, true);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        check.performClick();
        download();
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Push setting boxes in the same order as the four tags and the expected checked array.
     */
    private static final int[] BOXES = {R.id.cb_fragment_myspace_setting_yanchu, R.id.cb_fragment_myspace_setting_jiangzuo,
            R.id.cb_fragment_myspace_setting_zhanlan, R.id.cb_fragment_myspace_setting_others};

    private static LinkedHashSet<String> tags(String... names) {
        return new LinkedHashSet<>(Arrays.asList(names));
    }

    /** The view of the fragment the my-space tab shows on top. */
    private static View myView(Activity main) {
        // Looks up the fragment in the main_fragment_login container. Its view swaps between the
        // login form and the logged-in view, so callers fetch it again instead of keeping it.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_fragment_login).getView();
    }

    private LRegisterActivity openRegister() {
        Activity main = startApp();
        ((RadioButton) main.findViewById(R.id.main_radio_4)).performClick();
        myView(main).findViewById(R.id.title_right).performClick();
        // Returns the activity that title_right started; next casts it to the register screen.
        return next(main);
    }

    private static void fill(Activity reg, String... values) {
        // values needs at least six entries; each one, including an empty string, is set into the
        // FORM field at the same index.
        for (int i = 0; i < FORM.length; i++) ((EditText) reg.findViewById(FORM[i])).setText(values[i]);
    }

    /** Asks for an SMS code for the phone typed in; returns the code the server sent. */
    private String askCode(Activity reg, String phone) {
        ((EditText) reg.findViewById(R.id.et_fragment_myspace_register_cellphone)).setText(phone);
        reg.findViewById(R.id.tv_fragment_myspace_register_getcode).performClick();
        // Both the success toast and a code recorded for this phone must be present before the
        // code is read.
        waitFor("the code", () -> "验证码发送成功！".equals(toast()) && server.portal().lastCode(phone) != null);
        return server.portal().lastCode(phone);
    }

    /** Runs the download service the app asked for, as Android would; returns the install intent. */
    private static Intent download() {
        Application app = RuntimeEnvironment.getApplication();
        // The app only asks for the service to start, so the test builds DownloadAPKService itself
        // and calls startCommand. The end of the download shows up as an ACTION_VIEW activity
        // start.
        waitFor("the download service", () -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadAPKService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadAPKService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // Started activities that are not ACTION_VIEW are consumed and skipped. The one-element
        // array holds the match because the lambda cannot assign a local variable.
        waitFor("the install request", () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            return install[0] != null;
        });
        return install[0];
    }
}
