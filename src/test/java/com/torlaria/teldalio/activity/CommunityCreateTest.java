package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.dialog.InvitedCommunityDialog;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.GetCommunityGridMessage;
import com.torlaria.teldalio.model.result.GetCommunityGridResult;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import static com.torlaria.teldalio.activity.CommunityJoinTest.createCommunity;
import static com.torlaria.teldalio.activity.CommunityJoinTest.openCommunity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leader creates or edits a community, tags it and invites people. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class CommunityCreateTest extends ServerTestCase {

    /** The signed-in user's own communities, as the communities tab gets them. */
    static CommunityItem myCommunity(String name) throws Exception {
        GetCommunityGridResult answer = answer(new GetCommunityGridMessage(null, -1, 1), new Answer<GetCommunityGridResult>() {
        });
        for (CommunityItem item : answer.getCommunityList()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** The camera allowed and storage mounted. */
    static void cameraReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A picture as the camera or the crop screen leaves it in the file asked for. */
    static void writePicture(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The leader fills in the first screen and goes on to the tags. */
    private static CommunityAddTagActivity fillIn(CommunityCreateActivity create, String name) throws Exception {
        ((EditText) create.findViewById(R.id.ed_community_radish_hole_name)).setText(name);
        ((EditText) create.findViewById(R.id.edit_community_radish_hole_introduction)).setText("We read after dark");
        click(create.findViewById(R.id.community_create_radiobt_directly));
        click(create.findViewById(R.id.tv_community_next));
        return next(create, CommunityAddTagActivity.class);
    }

    /** Taps "+", types the tag and adds it; the server then checks the community's tags. */
    private static void addTag(CommunityAddTagActivity tags, String tag) throws Exception {
        ViewGroup added = (ViewGroup) tags.findViewById(R.id.community_tag_already_add);
        click(added.getChildAt(added.getChildCount() - 1));
        ((EditText) tags.findViewById(R.id.community_tag_input)).setText(tag);
        click(tags.findViewById(R.id.community_tag_add));
        shows(added, tag);
    }

    private static CommunityCreateActivity openCreate(MainActivity main) throws Exception {
        click(main.findViewById(R.id.main_tab_community));
        click(main.findViewById(R.id.community_btn_create));
        return next(main, CommunityCreateActivity.class);
    }

    @Test
    public void leaderCreatesACommunityWithCoverTagsAndAnInviteLink() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "create-leader-1");
        String me = Util.getLoginUserId();
        CommunityCreateActivity create = openCreate(main);

        // the cover: a photo from the camera, cropped, on a phone with storage
        cameraReady();
        click(create.findViewById(R.id.iv_community_photo));
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(find(choose.getContentView(), create.getString(R.string.dialog_call_camera)));
        Intent camera = shadowOf(create).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture(Util.getTempImageFile(), Color.BLUE);
        shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(create).getNextStartedActivity();
        writePicture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, null);

        CommunityAddTagActivity tags = fillIn(create, "Night Owls");
        addTag(tags, "poetry");
        addTag(tags, "insomnia");
        click(tags.findViewById(R.id.community_tag_finish));
        InvitedCommunityDialog invite = shown(tags, InvitedCommunityDialog.class);

        // the server holds the community, its tags and the uploaded cover
        CommunityItem made = myCommunity("Night Owls");
        assertNotNull(made);
        assertEquals(1, made.getCommunityType());
        assertEquals(Arrays.asList("poetry", "insomnia"), made.getTagList());
        assertTrue(Servers.backend().communityMembers(made.getId()).contains(me));
        HttpURLConnection cover = (HttpURLConnection) new URL(made.getCoverUrl()).openConnection();
        InputStream in = cover.getInputStream();
        assertEquals(0xFF, in.read()); // a JPEG, not the host's placeholder for unknown files
        in.close();

        // the invite: the community's name and a short link to its invitation page go to the clipboard
        click(invite.getView().findViewById(R.id.btn_invited_community_share_lianjie));
        final ClipboardManager clipboard = (ClipboardManager) create.getSystemService(Context.CLIPBOARD_SERVICE);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return clipboard.hasPrimaryClip();
            }
        });
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.matches(".*Night Owls：http://t\\.example/\\w+"));

        click(invite.getView().findViewById(R.id.btn_enter_teldalio_hole));
        CommunityContentActivity content = next(tags, CommunityContentActivity.class);
        shows(content.findViewById(R.id.community_title), "Night Owls");
    }

    @Test
    public void aTakenNameKeepsTheLeaderOnTheFirstScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "create-leader-2");
        createCommunity("Early Birds", 1, 0, "mornings");
        switchUser(main, "create-leader-3");
        final CommunityCreateActivity create = openCreate(main);
        ((EditText) create.findViewById(R.id.ed_community_radish_hole_name)).setText("Early Birds");
        click(create.findViewById(R.id.tv_community_next));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return create.findViewById(R.id.tv_community_next).isEnabled(); // the check has answered
            }
        });
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void closingTheInviteTakesBackTheNewCommunity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "create-leader-4");
        CommunityAddTagActivity tags = fillIn(openCreate(main), "Second Thoughts");
        click(tags.findViewById(R.id.community_tag_finish));
        InvitedCommunityDialog invite = shown(tags, InvitedCommunityDialog.class);
        click(invite.getView().findViewById(R.id.btn_invited_community_close));
        idleUntil(new Condition() {
            @Override
            public boolean holds() throws Exception {
                return myCommunity("Second Thoughts") == null;
            }
        });
        // the name is free again: finishing once more makes the community anew
        click(tags.findViewById(R.id.community_tag_finish));
        idleUntil(new Condition() {
            @Override
            public boolean holds() throws Exception {
                return myCommunity("Second Thoughts") != null;
            }
        });
    }

    @Test
    public void leaderEditsTheCommunityFromItsSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, "create-leader-5");
        createCommunity("Slow Readers", 0, 0, "essays");
        CommunityContentActivity content = openCommunity(main, "Slow Readers");
        waitShown(content.findViewById(R.id.community_btn_more));
        click(content.findViewById(R.id.community_btn_more));
        CommunitySettingActivity setting = next(content, CommunitySettingActivity.class);
        click(setting.findViewById(R.id.community_setting_btn_edit));
        CommunityCreateActivity edit = next(setting, CommunityCreateActivity.class);
        EditText intro = (EditText) edit.findViewById(R.id.edit_community_radish_hole_introduction);
        assertEquals("about Slow Readers", intro.getText().toString());
        intro.setText("One chapter a week");
        click(edit.findViewById(R.id.tv_community_next));
        CommunityAddTagActivity tags = next(edit, CommunityAddTagActivity.class);
        shows(tags.findViewById(R.id.community_tag_already_add), "essays");
        click(tags.findViewById(R.id.community_tag_finish));
        InvitedCommunityDialog invite = shown(tags, InvitedCommunityDialog.class);
        click(invite.getView().findViewById(R.id.btn_enter_teldalio_hole));

        shows(setting.findViewById(R.id.community_setting_description), "One chapter a week");
        CommunityItem edited = myCommunity("Slow Readers");
        assertEquals("One chapter a week", edited.getIntroduction());
        assertEquals(Arrays.asList("essays"), edited.getTagList());
    }
}
