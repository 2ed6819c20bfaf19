package com.torlaria.teldalio.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.dialog.BaseActionSheetDialog;
import com.torlaria.teldalio.dialog.PhoneLoginDialog;
import com.torlaria.teldalio.dialog.PhoneVerifyDialog;
import com.torlaria.teldalio.model.message.ShieldUserMessage;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens. */
public class SettingsTest extends ServerTestCase {

    /** The settings screen of a signed-in user. */
    static SettingActivity settings(String openId) throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        signIn(settings, openId);
        StartAndSignInTest.started();
        return settings;
    }

    /** A tap on a switch: it takes the tap itself, so performClick answers false. */
    private static void flip(View toggle) {
        frame();
        toggle.performClick();
        frame();
    }

    @Test
    public void signOutFromTheMyTab() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(main, "settings-out");
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                click(main.findViewById(R.id.main_tab_my));
                View v = main.findViewById(R.id.info_btn_setting);
                return v != null && v.isShown();
            }
        });
        StartAndSignInTest.started();
        click(main.findViewById(R.id.info_btn_setting));
        SettingActivity settings = next(main, SettingActivity.class);

        click(settings.findViewById(R.id.setting_btn_logout));
        confirm();
        assertFalse(Util.isLogin());
        assertEquals(settings.getString(R.string.activity_setting_logout_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushSwitchChangesOnceTheServerTakesIt() throws Exception {
        SettingActivity settings = settings("settings-push");
        assertEquals(0, Util.getPushStatusSwitch().getCommentSwitch());
        click(settings.findViewById(R.id.setting_btn_push));
        PushSettingActivity push = next(settings, PushSettingActivity.class);
        flip(push.findViewById(R.id.activity_push_setting_btn_comment_push_toggle));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.getPushStatusSwitch().getCommentSwitch() == 1;
            }
        });
        assertEquals(0, Util.getPushStatusSwitch().getNotifySwitch());

        // with the server gone, a flip is not kept
        Servers.stop();
        try {
            flip(push.findViewById(R.id.activity_push_setting_btn_notify_push_toggle));
            frames(100);
            assertEquals(0, Util.getPushStatusSwitch().getNotifySwitch());
        } finally {
            Servers.start();
        }
    }

    @Test
    public void pictureQualityChosenFromTheSheetIsKept() throws Exception {
        SettingActivity settings = settings("settings-pixel");
        click(settings.findViewById(R.id.setting_btn_save_picture_pixel));
        BaseActionSheetDialog sheet = StartAndSignInTest.waitForDialog(settings, BaseActionSheetDialog.class);
        String sd = settings.getString(R.string.activity_setting_save_picture_sd);
        click(find(sheet.getDialog().getWindow().getDecorView(), sd));
        assertEquals(750, Util.getSavePicturePixel());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(sd, ((TextView) again.findViewById(R.id.setting_save_picture_pixel_text)).getText().toString());
    }

    @Test
    public void clearCacheDeletesTheCachedFiles() throws Exception {
        SettingActivity settings = settings("settings-cache");
        final File cached = new File(settings.getExternalCacheDir(), "picture.jpg");
        assertTrue(cached.createNewFile());
        click(settings.findViewById(R.id.setting_btn_clearcache));
        frames(30);
        assertEquals(settings.getString(R.string.activity_setting_clear_success_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void bindAndUnbindWeibo() throws Exception {
        SettingActivity settings = settings("settings-bind");
        click(settings.findViewById(R.id.setting_btn_my_bind));
        AccountBindActivity bind = next(settings, AccountBindActivity.class);
        // the platform the user signed in with (QQ) stays bound
        assertFalse(bind.findViewById(R.id.setting_btn_qq_toggle).isEnabled());

        flip(bind.findViewById(R.id.setting_btn_weibo_toggle));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.getAccount().getBindPlatformList().contains(1);
            }
        });

        flip(bind.findViewById(R.id.setting_btn_weibo_toggle));
        confirm();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !Util.getAccount().getBindPlatformList().contains(1);
            }
        });
    }

    @Test
    public void aPhoneBoundWithItsTextedCodeLeavesTheListUsable() throws Exception {
        SettingActivity settings = settings("settings-bind-phone");
        click(settings.findViewById(R.id.setting_btn_my_bind));
        AccountBindActivity bind = next(settings, AccountBindActivity.class);
        flip(bind.findViewById(R.id.setting_btn_phone_toggle));
        PhoneLoginDialog phone = StartAndSignInTest.waitForDialog(bind, PhoneLoginDialog.class);
        StartAndSignInTest.type(phone.getDialog().findViewById(R.id.login_phone_input_container), "13800138002");
        click(phone.getDialog().findViewById(R.id.login_phone_btn_next));
        PhoneVerifyDialog verify = StartAndSignInTest.waitForDialog(bind, PhoneVerifyDialog.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().smsCode("13800138002") != null;
            }
        });
        StartAndSignInTest.type(verify.getDialog().findViewById(R.id.login_verify_code_input_container),
                Servers.backend().smsCode("13800138002"));
        click(verify.getDialog().findViewById(R.id.login_verify_code_btn_finish));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.getAccount().getBindPlatformList().contains(4);
            }
        });
        assertTrue(bind.findViewById(R.id.account_bind_item_list).isEnabled());
    }

    @Test
    public void theShieldListShowsTheShieldedUser() throws Exception {
        SettingActivity before = settings("settings-shielded");
        InviteTest.name("Wren Shielded");
        String shielded = Util.getLoginUserId();
        Util.logout(before, false);

        SettingActivity settings = settings("settings-shield");
        send(new ShieldUserMessage(shielded));
        click(settings.findViewById(R.id.setting_btn_my_shield));
        final MyShieldActivity shield = next(settings, MyShieldActivity.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(shield.findViewById(R.id.shield_member_list), "Wren Shielded") != null;
            }
        });
    }

    @Test
    public void aboutOpensTheStoryAndOnTheThirdLogoTapTheNetworkTest() throws Exception {
        SettingActivity settings = settings("settings-about");
        click(settings.findViewById(R.id.setting_btn_about));
        AboutActivity about = next(settings, AboutActivity.class);
        // the app's story, which the sync parameters name
        click(about.findViewById(R.id.about_btn_story));
        TeldaLioStoryActivity story = next(about, TeldaLioStoryActivity.class);
        WebView text = DiscoverTest.articleContent(story);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("读到打动你的话"));

        click(about.findViewById(R.id.about_logo));
        click(about.findViewById(R.id.about_logo));
        assertNull(shadowOf(about).getNextStartedActivity());
        click(about.findViewById(R.id.about_logo));
        final NetworkTestActivity test = next(about, NetworkTestActivity.class);

        // the fixed address the test names is never called: a setting sends it to this machine
        assertNotNull("set -Dldnetdiagnose.via." + NetworkTestActivity.TELDALIO_DOMAIN,
                System.getProperty("ldnetdiagnose.via." + NetworkTestActivity.TELDALIO_DOMAIN));
        click(test.findViewById(R.id.test_site_btn));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return "检测完成".equals(((TextView) test.findViewById(R.id.test_site_btn)).getText().toString());
            }
        });
        for (int id : new int[]{R.id.test_site_1, R.id.test_site_2, R.id.test_site_3, R.id.test_site_4, R.id.test_site_5})
            assertEquals("正常", ((TextView) test.findViewById(id)).getText().toString());
    }
}
