package com.torlaria.teldalio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.fragment.FullSizeImageFragment;
import com.torlaria.teldalio.dialog.CommunityGraphicItemMoreDialog;
import com.torlaria.teldalio.manager.SendGraphicExcerptManager;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.CommunityPost;
import com.torlaria.teldalio.model.GraphicExcerpt;
import com.torlaria.teldalio.model.Picture;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.CreateGraphicExcerptMessage;
import com.torlaria.teldalio.model.message.DeleteCommunityContentMessage;
import com.torlaria.teldalio.model.message.GetCommentsMessage;
import com.torlaria.teldalio.model.message.GetCommunityContentMessage;
import com.torlaria.teldalio.model.message.QuitCommunityMessage;
import com.torlaria.teldalio.model.result.GetCommentsResult;
import com.torlaria.teldalio.model.result.GetCommunityContentResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.CommunityImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import static com.torlaria.teldalio.activity.CommunityCreateTest.cameraReady;
import static com.torlaria.teldalio.activity.CommunityCreateTest.writePicture;
import static com.torlaria.teldalio.activity.CommunityJoinTest.createCommunity;
import static com.torlaria.teldalio.activity.CommunityJoinTest.laidOut;
import static com.torlaria.teldalio.activity.CommunityJoinTest.scrolledTo;
import static com.torlaria.teldalio.activity.CommunityRunTest.user;
import static com.torlaria.teldalio.activity.CommunityJoinTest.openCommunity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posts in a community, their pictures, and comments on them. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class CommunityPostTest extends ServerTestCase {

    /** The community's post with that text, as the server lists it, or null. */
    private static GraphicExcerpt post(String communityId, String text) throws Exception {
        GetCommunityContentResult answer = answer(new GetCommunityContentMessage(communityId, null), new Answer<GetCommunityContentResult>() {
        });
        for (CommunityPost p : answer.getCommunityPostList()) {
            if (p.getGraphicExcerpt() != null && text.equals(p.getGraphicExcerpt().getContent())) {
                return p.getGraphicExcerpt();
            }
        }
        return null;
    }

    /** The member opens the publish screen from his community's "+" menu (closed until tapped) and types. */
    private static PublishPostActivity write(CommunityContentActivity content, String text) throws Exception {
        waitShown(content.findViewById(R.id.community_publish));
        int[] create = {R.id.community_create_graphic, R.id.community_create_excerpt,
                R.id.community_create_original, R.id.community_create_shoot};
        for (int id : create)
            assertFalse(content.findViewById(id).isShown());
        click(content.findViewById(R.id.community_publish));
        for (int id : create)
            waitShown(content.findViewById(id));
        click(content.findViewById(R.id.community_create_graphic));
        PublishPostActivity publish = next(content, PublishPostActivity.class);
        ((EditText) laidOut(publish, R.id.emojicon_input)).setText(text);
        return publish;
    }

    /** The member takes a photo of that colour with the publish screen's camera button. */
    private static void takePhoto(PublishPostActivity publish, int color) throws Exception {
        cameraReady();
        click(publish.findViewById(R.id.iv_fb_shooting));
        Intent camera = shadowOf(publish).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(Util.getImageFile().getParentFile(), photo.getLastPathSegment()), color);
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void memberPostsAPhotoThatOpensLargeBeforeAndAfterSending() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "post-leader-1", "Lan");
        final String id = createCommunity("Photo Walkers", 1, 0, "walks");
        String member = user(main, "post-member-1", "Min");
        send(new AddCommunityMessage(member, id, null));

        CommunityContentActivity content = openCommunity(main, "Photo Walkers");
        PublishPostActivity publish = write(content, "Morning by the river");
        takePhoto(publish, Color.GREEN);

        // before sending, the photo opens large
        click(laidOut(publish, R.id.item_photo_list_image));
        GraphicLargeImageActivity large = next(publish, GraphicLargeImageActivity.class);
        showsPicture((ViewPager) large.findViewById(R.id.large_image_viewpager));
        large.finish();

        click(publish.findViewById(R.id.tv_community_complete));
        scrolledTo((RecyclerView) content.findViewById(R.id.community_list), "Morning by the river");
        idleUntil(new Condition() {
            @Override
            public boolean holds() throws Exception {
                return post(id, "Morning by the river") != null;
            }
        });
        GraphicExcerpt sent = post(id, "Morning by the river");
        assertEquals(1, sent.getImgList().size());
        InputStream picture = new URL(sent.getImgList().get(0).getOriginUrl()).openStream();
        assertEquals(0xFF, picture.read()); // the uploaded JPEG, not the image host's placeholder
        picture.close();

        // in the community, the sent post's photo opens full size over the screen
        content.finish();
        CommunityContentActivity again = openCommunity(main, "Photo Walkers");
        View row = scrolledTo((RecyclerView) again.findViewById(R.id.community_list), "Morning by the river");
        click(row.findViewWithTag(sent.getImgList().get(0).getOriginUrl()));
        FullSizeImageFragment full = (FullSizeImageFragment) again.getSupportFragmentManager()
                .findFragmentByTag(FullSizeImageFragment.class.getSimpleName());
        assertNotNull(full);
        showsPicture((ViewPager) full.getView().findViewById(R.id.full_size_image_viewpager));
    }

    /** The screen is made anew while the camera is open, as when the phone turns: the photo still arrives. */
    @Test
    public void aPhotoTakenWhileTheScreenIsMadeAnewIsKept() throws Exception {
        CommunityItem community = new CommunityItem();
        community.setId("community-photo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishPostActivity.class)
                .putExtra(PublishPostActivity.INTENT_COMMUNITY, community);
        ActivityController<PublishPostActivity> publish = Robolectric.buildActivity(PublishPostActivity.class, intent).setup();
        cameraReady();
        click(publish.get().findViewById(R.id.iv_fb_shooting));
        Intent camera = shadowOf(publish.get()).getNextStartedActivity();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        Bundle saved = new Bundle();
        publish.saveInstanceState(saved).pause().stop().destroy();
        PublishPostActivity again = Robolectric.buildActivity(PublishPostActivity.class, intent).setup(saved).get();
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        List<Picture> pictures = ReflectionHelpers.getField(again, "mPictureList");
        assertEquals(1, pictures.size());
        assertEquals("file://" + new File(Util.getImageFile().getParentFile(), photo.getLastPathSegment()).getAbsolutePath(),
                pictures.get(0).getImagePath());
    }

    /** Waits for the pager's page to show its picture. */
    private static void showsPicture(final ViewPager pager) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                View page = pager.findViewWithTag(pager.getCurrentItem());
                return page instanceof CommunityImageView
                        && ((CommunityImageView) page).getPhotoView().getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    @Test
    public void leaderCommentsOnAPostAndTheAuthorReadsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "post-leader-2", "Lee");
        final String id = createCommunity("Essay Circle", 1, 0, "essays");
        String member = user(main, "post-member-2", "May");
        send(new AddCommunityMessage(member, id, null));
        send(new CreateGraphicExcerptMessage(id, "On keeping a diary", null, null, null, null, null, null, null));
        user(main, "post-leader-2", "Lee");

        CommunityContentActivity content = openCommunity(main, "Essay Circle");
        View row = scrolledTo((RecyclerView) content.findViewById(R.id.community_list), "On keeping a diary");
        click(row.findViewById(R.id.item_community_comments));
        GraphicCommentActivity comments = next(content, GraphicCommentActivity.class);
        EditText input = (EditText) comments.findViewById(R.id.community_comment_input);
        input.setText("Every night, in ink");
        click(comments.findViewById(R.id.community_comment_send));
        final String postId = post(id, "On keeping a diary").getId();
        idleUntil(new Condition() {
            @Override
            public boolean holds() throws Exception {
                return commentCount(postId) == 1;
            }
        });

        user(main, "post-member-2", "May");
        CommunityContentActivity mine = openCommunity(main, "Essay Circle");
        row = scrolledTo((RecyclerView) mine.findViewById(R.id.community_list), "On keeping a diary");
        click(row.findViewById(R.id.item_community_comments));
        GraphicCommentActivity read = next(mine, GraphicCommentActivity.class);
        shows(read, "Every night, in ink");
        shows(read, "Lee");
    }

    private static int commentCount(String postId) throws Exception {
        GetCommentsResult answer = answer(GetCommentsMessage.makeGraphic(postId, null), new Answer<GetCommentsResult>() {
        });
        return answer.getCommentTexts() == null ? 0 : answer.getCommentTexts().size();
    }

    /** A comment the server refuses (its post was deleted meanwhile) leaves the list, and its text comes back. */
    @Test
    public void aRefusedCommentLeavesTheListAndItsTextComesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "post-leader-4", "Liv");
        String id = createCommunity("Brief Notes", 1, 0, "notes");
        send(new CreateGraphicExcerptMessage(id, "Soon gone", null, null, null, null, null, null, null));

        CommunityContentActivity content = openCommunity(main, "Brief Notes");
        View row = scrolledTo((RecyclerView) content.findViewById(R.id.community_list), "Soon gone");
        click(row.findViewById(R.id.item_community_comments));
        GraphicCommentActivity comments = next(content, GraphicCommentActivity.class);
        send(new DeleteCommunityContentMessage(post(id, "Soon gone").getId()));
        final EditText input = (EditText) comments.findViewById(R.id.community_comment_input);
        final View list = comments.findViewById(R.id.community_comment_list);
        input.setText("Too late?");
        click(comments.findViewById(R.id.community_comment_send));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return "Too late?".equals(input.getText().toString()) && find(list, "Too late?") == null;
            }
        });
    }

    @Test
    public void leaderTopsAPostAndTakesItDownAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "post-leader-4", "Liu");
        final String id = createCommunity("Pin Board", 1, 0, "pins");
        send(new CreateGraphicExcerptMessage(id, "Read this first", null, null, null, null, null, null, null));
        CommunityContentActivity content = openCommunity(main, "Pin Board");
        RecyclerView list = (RecyclerView) content.findViewById(R.id.community_list);
        for (final boolean top : new boolean[] {true, false}) {
            click(scrolledTo(list, "Read this first").findViewById(R.id.item_community_more));
            CommunityGraphicItemMoreDialog more = shown(content, CommunityGraphicItemMoreDialog.class);
            click(more.getView().findViewById(R.id.dialog_more_community_item_top));
            idleUntil(new Condition() {
                @Override
                public boolean holds() throws Exception {
                    return (post(id, "Read this first") == null) == top; // the server lists topped posts apart
                }
            });
        }
    }

    @Test
    public void aPostRefusedByTheServerWaitsToBeSentAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "post-leader-3", "Lou");
        String id = createCommunity("Short Stay", 1, 0, "brief");
        String member = user(main, "post-member-3", "Moe");
        send(new AddCommunityMessage(member, id, null));
        CommunityContentActivity content = openCommunity(main, "Short Stay");
        PublishPostActivity publish = write(content, "Am I still here?");

        // while he writes, the leader sends him away
        user(main, "post-leader-3", "Lou");
        send(new QuitCommunityMessage(id, member));
        user(main, "post-member-3", "Moe");
        click(publish.findViewById(R.id.tv_community_complete));

        final View row = scrolledTo((RecyclerView) content.findViewById(R.id.community_list), "Am I still here?");
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return row.findViewById(R.id.item_community_resend_tips).isShown();
            }
        });
    }

    /** When a post is sent again and its photo fails to upload (the phone's copy is gone), it shows as failed and is no longer sending. */
    @Test
    public void aPostWhosePhotoFailsToUploadIsNoLongerSending() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        user(main, "post-leader-5", "Ned");
        String id = createCommunity("Faded Prints", 1, 0, "prints");
        String member = user(main, "post-member-5", "Nia");
        send(new AddCommunityMessage(member, id, null));
        CommunityContentActivity content = openCommunity(main, "Faded Prints");
        PublishPostActivity publish = write(content, "A print by the window");
        takePhoto(publish, Color.BLUE);

        // the server refuses the first send, as he was sent away meanwhile
        user(main, "post-leader-5", "Ned");
        send(new QuitCommunityMessage(id, member));
        user(main, "post-member-5", "Nia");
        click(publish.findViewById(R.id.tv_community_complete));
        final RecyclerView list = (RecyclerView) content.findViewById(R.id.community_list);
        scrolledTo(list, "A print by the window");
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return list.findViewById(R.id.item_community_resend_tips).isShown();
            }
        });

        // when he sends it again, the phone's copy of the photo is gone, so its upload fails
        View resend = list.findViewById(R.id.item_community_resend_container);
        final GraphicExcerpt post = ReflectionHelpers.getField(list.findContainingViewHolder(resend), "graphicExcerpt");
        assertTrue(new File(post.getImgList().get(0).getOriginUrl().replace("file://", "")).delete());
        click(resend);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return post.getStatus() == -100 && list.findViewById(R.id.item_community_resend_tips).isShown();
            }
        });
        assertFalse(SendGraphicExcerptManager.getInstance().isSending(post.getPrimaryKey()));
    }
}
