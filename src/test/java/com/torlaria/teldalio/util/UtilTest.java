package com.torlaria.teldalio.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.TextView;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.CharacterRecognitionActivity;
import com.torlaria.teldalio.activity.CommunityContentActivity;
import com.torlaria.teldalio.activity.ExcerptCommentActivity;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.activity.SettingActivity;
import com.torlaria.teldalio.activity.UserInfoActivity;
import com.torlaria.teldalio.activity.WebActivity;
import com.torlaria.teldalio.activity.fragment.UserInfoFragment;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.Excerpt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilTest extends ServerTestCase {

    /** Signing out from the settings clears the login user and the account. */
    @Test
    public void signOutInSettingsClearsTheLoginUserAndAccount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn(main, "util-reader");
        assertEquals(Util.getLoginUserId(), Util.getAccount().getUserId());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertTrue(Util.noLogin());
        assertEquals("-1", Util.getLoginUserId());
        assertEquals(null, Util.getAccount().getUserId());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Excerpt and comment lengths: a Chinese character counts as one, two other characters as one. */
    @Test
    public void textLengthCountsTwoLatinCharactersAsOne() {
        assertEquals(2, Util.textLength("书摘"));
        assertEquals(2, Util.textLength("abc"));
        assertEquals(2, Util.textLength("书a"));
        assertTrue(Util.isOverstepTextMax("书摘a", 2));
        assertFalse(Util.isOverstepTextMax("书a", 2));
    }

    /** Length filters, a Chinese character counting two: what fits the limit is kept. */
    @Test
    public void lengthFiltersKeepWhatFits() {
        InputFilter[] filters = {new LengthFilter(6), new TextFilter(".", 6)};
        for (InputFilter filter : filters) {
            EditText edit = new EditText(RuntimeEnvironment.getApplication());
            edit.setFilters(new InputFilter[]{filter});
            // a selection typed over at the limit
            edit.setText("书摘ab");
            edit.getText().replace(2, 4, "cd");
            assertEquals("书摘cd", edit.getText().toString());
            // a paste that runs over
            edit.setText("");
            edit.append("abcdefg书");
            assertEquals("abcdef", edit.getText().toString());
        }
    }

    /** Counts above 9999 are shown in units of ten thousand with one decimal, a ".0" dropped. */
    @Test
    public void shortNumbersSwitchToTenThousands() {
        assertEquals("9999", Util.shortNumberChineseSuffix(9999));
        assertEquals("1.2万", Util.shortNumberChineseSuffix(12345));
        assertEquals("2万", Util.shortNumberChineseSuffix(20000));
        assertEquals("", Util.commentLikeValue(0));
        assertEquals("1:15", Util.makeTimeString(75000));
    }

    @Test
    public void commentAndChatTimesDependOnTheDay() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", Util.getCommentItemTime(now - 10 * 1000L));
        assertEquals("5分钟前", Util.getCommentItemTime(now - 5 * 60 * 1000L));

        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 1);
        long today = day.getTimeInMillis();
        assertEquals("00:00", Util.getChatTime(today));
        assertEquals("昨天 23:59", Util.getChatTime(today - 2 * 1000L));

        day.add(Calendar.YEAR, -2);
        long old = day.getTimeInMillis();
        assertEquals(DateFormat.format("yyyy年MM月dd日 00:00", old).toString(), Util.getChatTime(old));
        assertEquals(DateFormat.format("yyyy-MM-dd", old).toString(), Util.getCommentItemTime(old));
    }

    /** Each character becomes a \\u escape of four hex digits. */
    @Test
    public void unicodeEscapesHaveFourHexDigits() {
        assertEquals("\\u0041\\u4e66", StringUtils.getUnicode("A书"));
    }

    /** A portrait photo wider than the limit is scaled by its height, so neither side passes the limit. */
    @Test
    public void aPortraitPhotoIsScaledWithinTheLimit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File photo = new File(main.getCacheDir(), "portrait.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(300, 400, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        BitmapFactory.Options scaled = ImageUtil.getImageSize(ImageUtil.scaleImage(photo.getPath(), 0, 200));
        assertEquals(150, scaled.outWidth);
        assertEquals(200, scaled.outHeight);
    }

    /** The extras that ActivityUtil puts in are the ones each screen reads in onCreate. */
    @Test
    public void activityUtilIntentsCarryWhatTheScreensRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Excerpt excerpt = Excerpt.makeEmptyExcerpt();
        excerpt.setId("excerpt-7");
        excerpt.setContent("纸上得来终觉浅");
        ActivityUtil.showExcerptComment(main, excerpt, true);
        ExcerptCommentActivity comment = start(main, ExcerptCommentActivity.class);
        assertEquals("excerpt-7", ReflectionHelpers.getField(comment, "mExcerptId"));
        assertEquals("纸上得来终觉浅", ((Excerpt) ReflectionHelpers.getField(comment, "mExcerpt")).getContent());
        assertEquals(true, ReflectionHelpers.getField(comment, "mOpenExcerpt"));

        ActivityUtil.showUserInfo(main, "user-9");
        UserInfoActivity userInfo = start(main, UserInfoActivity.class);
        UserInfoFragment fragment = ReflectionHelpers.getField(userInfo, "mUserInfoFragment");
        assertEquals("user-9", fragment.getUserId());

        CommunityItem community = new CommunityItem();
        community.setId("community-3");
        community.setName("读书会");
        ActivityUtil.showCommunityContent(main, community);
        CommunityContentActivity content = start(main, CommunityContentActivity.class);
        assertEquals("读书会", ((TextView) content.findViewById(R.id.community_title)).getText().toString());
        assertEquals("community-3", ((CommunityItem) ReflectionHelpers.getField(content, "mCommunityItem")).getId());

        File page = new File(main.getCacheDir(), "page.jpg");
        FileOutputStream out = new FileOutputStream(page);
        Bitmap.createBitmap(60, 80, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ActivityUtil.showCharacterRecognition(main, page.getPath(), excerpt, "识别", 1, 90);
        CharacterRecognitionActivity recognition = start(main, CharacterRecognitionActivity.class);
        assertEquals(page.getPath(), ReflectionHelpers.getField(recognition, "mImagePath"));
        assertEquals(90, (int) ReflectionHelpers.getField(recognition, "mBitmapRotate"));
        assertEquals("识别", ReflectionHelpers.getField(recognition, "mRecognitionText"));
        assertEquals("excerpt-7", ((Excerpt) ReflectionHelpers.getField(recognition, "mExcerpt")).getId());

        ActivityUtil.showWebPage(main, "http://app.example/about", "关于", true);
        WebActivity web = start(main, WebActivity.class);
        assertEquals("关于", ((TextView) ReflectionHelpers.getField(web, "mTitleText")).getText().toString());
        assertEquals("http://app.example/about", ReflectionHelpers.getField(web, "mUrl"));
        assertEquals(Boolean.TRUE, ReflectionHelpers.getField(web, "mCancelTitle"));
    }

    private static <T extends android.app.Activity> T start(MainActivity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
