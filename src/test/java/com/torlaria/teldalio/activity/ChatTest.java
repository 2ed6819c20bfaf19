package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.media.AudioRecord;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldalio.easyim.IMClientTest.Peer;
import com.teldalio.easyim.message.AudioContent;
import com.teldalio.easyim.message.IMMessage;
import com.teldalio.easyim.message.ImageContent;
import com.teldalio.easyim.message.TextContent;
import com.torlaria.android.log.Logger;
import com.torlaria.android.log.LoggerManager;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.adapter.ChatAdapter;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat through the app's screens: one to one with text, voice, books and pictures, and in a community's group. */
public class ChatTest extends ServerTestCase {

    private MainActivity mMain;

    @Before
    public void start() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void twoUsersChatFromAProfile() throws Exception {
        signIn(mMain, "chat-bea");
        final String bea = Util.getLoginUserId();
        Util.logout(mMain, false);
        signIn(mMain, "chat-al");
        final Peer beaPhone = new Peer(bea);

        final ChatActivity chat = openChat(bea);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("hello bea");
        chat.findViewById(R.id.chat_btn_send_text).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return beaPhone.mReceived.size() == 1;
            }
        });
        IMMessage got = beaPhone.mReceived.get(0);
        assertEquals("hello bea", ((TextContent) got.getContent()).getContent());
        assertEquals(Util.getLoginUserId(), got.getFrom());

        idleUntil(beaPhone.send(message(bea, Util.getLoginUserId(), "hi al")).acked(null));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                View list = chat.findViewById(R.id.chat_msg_list);
                return find(list, "hello bea") != null && find(list, "hi al") != null;
            }
        });
    }

    @Test
    public void sendsAVoiceMessageABookAndAnExcerpt() throws Exception {
        signIn(mMain, "voice-bea");
        final String bea = Util.getLoginUserId();
        Util.logout(mMain, false);
        signIn(mMain, "voice-al");
        final Peer beaPhone = new Peer(bea);
        ChatActivity chat = openChat(bea);

        // Voice: hold the button while the microphone gives two seconds of sound, then let go
        shadowOf(mMain.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final int[] bytes = {0};
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                        for (int i = 0; i < size; i++)
                            data[offset + i] = (byte) (i * 7);
                        bytes[0] += size;
                        return size;
                    }
                };
            }
        });
        try {
            chat.findViewById(R.id.chat_input_switch).performClick();
            View voice = chat.findViewById(R.id.chat_input_voice);
            voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            idleUntil(new Condition() {
                @Override
                public boolean holds() {
                    return bytes[0] >= 2 * 8000 * 2;
                }
            });
            voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            idleUntil(new Condition() {
                @Override
                public boolean holds() {
                    return beaPhone.mReceived.size() == 1;
                }
            });
        } finally {
            ShadowAudioRecord.clearSource();
        }
        IMMessage got = beaPhone.mReceived.get(0);
        assertTrue(got.getIntAttr("duration") >= 1);
        // The voice the receiver plays is the file the app recorded and uploaded
        AudioContent audio = (AudioContent) got.getContent();
        assertArrayEquals(Files.readAllBytes(new File(lastMyChat(chat).getVoicePath().replace("file://", "")).toPath()),
                new URL(audio.getAudioUrl()).openStream().readAllBytes());

        // Book: the book search hands back the chosen book
        while (shadowOf(chat).getNextStartedActivityForResult() != null) {
            // the screens started before are left aside
        }
        chat.findViewById(R.id.chat_btn_send_add).performClick();
        settle();
        assertTrue(chat.findViewById(R.id.chat_btn_send_book).isShown());
        chat.findViewById(R.id.chat_btn_send_book).performClick();
        ShadowActivity.IntentForResult search = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SearchGuideActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(BaseChatActivity.REQUEST_SEARCH_BOOK, search.requestCode);
        BookData book = new BookData();
        book.setBookId("book-9");
        book.setBookName("Walden");
        book.setAuthor("Thoreau");
        shadowOf(chat).callOnActivityResult(BaseChatActivity.REQUEST_SEARCH_BOOK, Activity.RESULT_OK,
                new Intent().putExtra("ResultSearchBook", book));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return beaPhone.mReceived.size() == 2;
            }
        });
        assertEquals("Walden", beaPhone.mReceived.get(1).getStringAttr("bookName"));
        assertEquals("Thoreau", beaPhone.mReceived.get(1).getStringAttr("author"));

        // Excerpt: the excerpt search hands back one, which goes as its card picture
        Excerpt excerpt = new Excerpt();
        excerpt.setBookId("book-9");
        excerpt.setBookName("Walden");
        excerpt.setContent("Simplify, simplify.");
        shadowOf(chat).callOnActivityResult(BaseChatActivity.REQUEST_SEARCH_EXCERPT, Activity.RESULT_OK,
                new Intent().putExtra("ResultSearchExcerpt", excerpt));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return beaPhone.mReceived.size() == 3;
            }
        });
        assertEquals("excerpt", beaPhone.mReceived.get(2).getStringAttr("type"));
        assertTrue(beaPhone.mReceived.get(2).getContent() instanceof ImageContent);
    }

    /** Opens the chat with a user from the user's profile, as the chat button there does. */
    private ChatActivity openChat(String userId) throws Exception {
        Intent intent = new Intent(mMain, UserInfoActivity.class).putExtra(UserInfoActivity.INTENT_USER_ID, userId);
        final UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                View chatButton = profile.findViewById(R.id.info_btn_chat);
                return chatButton != null && chatButton.isEnabled();
            }
        });
        profile.findViewById(R.id.info_btn_chat).performClick();
        ChatActivity chat = next(profile, ChatActivity.class);
        settle();
        return chat;
    }

    private static String name(View member) {
        return ((TextView) member.findViewById(R.id.item_group_chat_member_user_name)).getText().toString();
    }

    private static Chat lastMyChat(BaseChatActivity chat) {
        return ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_msg_list)).getAdapter()).getLastMyChat();
    }

    @Test
    public void groupChatInACommunity() throws Exception {
        switchUser(mMain, "grp-lee");
        final String lee = Util.getLoginUserId();
        final String id = CommunityJoinTest.createCommunity("Readers", 1, 0);
        switchUser(mMain, "grp-max");
        send(new AddCommunityMessage(Util.getLoginUserId(), id, null));
        final Peer leePhone = new Peer(lee);

        CommunityItem item = new CommunityItem();
        item.setId(id);
        item.setName("Readers");
        Intent intent = new Intent(mMain, CommunityContentActivity.class).putExtra(CommunityContentActivity.INTENT_COMMUNITY_ITEM, item);
        final CommunityContentActivity community = Robolectric.buildActivity(CommunityContentActivity.class, intent).setup().get();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return community.findViewById(R.id.community_btn_group_chat_container).getVisibility() == View.VISIBLE;
            }
        });
        community.findViewById(R.id.community_btn_group_chat).performClick();
        final GroupChatActivity chat = next(community, GroupChatActivity.class);
        settle();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("hello readers");
        chat.findViewById(R.id.chat_btn_send_text).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return leePhone.mReceived.size() == 1;
            }
        });
        IMMessage got = leePhone.mReceived.get(0);
        assertEquals(IMMessage.Conversation.GROUP, got.getConversation());
        assertEquals(id, got.getTo());
        assertEquals("Readers", got.getStringAttr("communityName"));

        IMMessage reply = message(lee, id, "welcome max");
        reply.setConversation(IMMessage.Conversation.GROUP);
        idleUntil(leePhone.send(reply).acked(null));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                View list = chat.findViewById(R.id.chat_msg_list);
                return find(list, "hello readers") != null && find(list, "welcome max") != null;
            }
        });
        // A member's group chat stays open, its drawer listing the leader, then the member
        pause(1000);
        assertFalse(chat.isFinishing());
        RecyclerView members = (RecyclerView) chat.findViewById(R.id.group_chat_member_list);
        assertEquals("grp-lee", name(members.getChildAt(0)));
        assertEquals("grp-max", name(members.getChildAt(1)));
    }

    @Test
    public void customerServiceGetsAPictureAndTheLog() throws Exception {
        switchUser(mMain, "cs-kim");
        final Peer service = new Peer(Util.getSyncParameter().getCustomerServiceId());
        File photo = new File(mMain.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shelf.jpg");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Gallery.sPath = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(mMain.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's log, written to this phone's app folder as in a fresh process
        LoggerManager.getInstance().init(mMain.getExternalCacheDir().getParent(),
                new LoggerManager.DefaultSettingBuilder().create());
        Logger.w("ChatTest", "something went wrong");

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_btn_customer).performClick();
        final CustomerServiceActivity chat = next(setting, CustomerServiceActivity.class);
        settle();
        click(chat.findViewById(R.id.chat_btn_send_add));
        click(chat.findViewById(R.id.chat_btn_send_picture_customer));
        final MyAlbumActivity album = next(chat, MyAlbumActivity.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return album.findViewById(R.id.choose_picture_container) != null;
            }
        });
        album.findViewById(R.id.choose_picture_container).performClick();
        PreviewPictureActivity preview = next(album, PreviewPictureActivity.class);
        preview.findViewById(R.id.preview_picture_btn_finish).performClick();
        // Each screen hands its result back to the one that asked for it
        shadowOf(album).callOnActivityResult(PreviewPictureActivity.REQUEST_CODE, shadowOf(preview).getResultCode(),
                shadowOf(preview).getResultIntent());
        shadowOf(chat).callOnActivityResult(BaseChatActivity.REQUEST_CHOOSE_PICTURE, shadowOf(album).getResultCode(),
                shadowOf(album).getResultIntent());
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return service.mReceived.size() == 1;
            }
        });
        // The picture the service opens is the one the app scaled and uploaded
        String url = ((ImageContent) service.mReceived.get(0).getContent()).getImageUrl();
        assertArrayEquals(Files.readAllBytes(new File(lastMyChat(chat).getImagePath().replace("file://", "")).toPath()),
                new URL(url).openStream().readAllBytes());

        chat.findViewById(R.id.chat_btn_send_file).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return service.mReceived.size() == 2;
            }
        });
        assertEquals(chat.getString(R.string.upload_log_success),
                ((TextContent) service.mReceived.get(1).getContent()).getContent());
    }

    /** The phone's gallery, as MediaStore lists it: one photo. */
    public static class Gallery extends QueryProvider {
        static String sPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {1, sPath});
            return cursor;
        }
    }

    /** A message from another user's phone, with the sender's details the app's chat screens add. */
    static IMMessage message(String from, String to, String text) {
        IMMessage msg = IMMessage.createText(text);
        msg.setFrom(from);
        msg.setTo(to);
        msg.putStringAttr("userName", "User " + from);
        msg.putStringAttr("userIcon", "");
        msg.putStringAttr("gender", "");
        msg.putIntAttr("userType", 0);
        return msg;
    }
}
