package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.media.AudioRecord;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.teldalio.easyim.IMClient;
import com.teldalio.easyim.IMClientTest.Peer;
import com.teldalio.easyim.message.AudioContent;
import com.teldalio.easyim.message.IMMessage;
import com.teldalio.easyim.message.ImageContent;
import com.teldalio.easyim.message.TextContent;
import com.torlaria.android.bean.BaseMessage;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.log.Logger;
import com.torlaria.android.log.LoggerManager;
import com.torlaria.teldalio.AppTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.adapter.ChatAdapter;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.model.BookData;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.message.AddCommunityMessage;
import com.torlaria.teldalio.model.message.CreateCommunityMessage;
import com.torlaria.teldalio.model.result.AddCommunityResult;
import com.torlaria.teldalio.model.result.CommunityResult;
import com.torlaria.teldalio.util.Util;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat through the app's screens: one to one with text, voice, books and pictures (job 13), and in a community's group (job 19). */
public class ChatTest extends AppTestCase {

    private MainActivity mMain;

    @BeforeClass
    public static void startServers() throws Exception {
        Servers.start();
    }

    @AfterClass
    public static void stopServers() {
        Servers.stop();
    }

    @Before
    public void start() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void twoUsersChatFromAProfile() throws Exception {
        final String bea = signInAs(mMain, "chat-bea");
        Util.logout(mMain, false);
        signInAs(mMain, "chat-al");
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
                return shows(list, "hello bea") && shows(list, "hi al");
            }
        });
    }

    @Test
    public void sendsAVoiceMessageABookAndAnExcerpt() throws Exception {
        final String bea = signInAs(mMain, "voice-bea");
        Util.logout(mMain, false);
        signInAs(mMain, "voice-al");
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
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        settle();
        return chat;
    }

    private static Chat lastMyChat(BaseChatActivity chat) {
        return ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_msg_list)).getAdapter()).getLastMyChat();
    }

    @Test
    public void groupChatInACommunity() throws Exception {
        final String lee = signInAs(mMain, "grp-lee");
        final String id = createCommunity("Readers", 1);
        Util.logout(mMain, false);
        String max = signInAs(mMain, "grp-max");
        send(new AddCommunityMessage(max, id, null), new Answer<AddCommunityResult>() {
            @Override
            public void success(AddCommunityResult result) {
            }
        });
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
        final GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class,
                shadowOf(community).getNextStartedActivity()).setup().get();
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
                return shows(list, "hello readers") && shows(list, "welcome max");
            }
        });
    }

    @Test
    public void customerServiceGetsAPictureAndTheLog() throws Exception {
        signInAs(mMain, "cs-kim");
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
        final CustomerServiceActivity chat = Robolectric.buildActivity(CustomerServiceActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        settle();
        chat.findViewById(R.id.chat_btn_send_add).performClick();
        chat.findViewById(R.id.chat_btn_send_picture_customer).performClick();
        final MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return album.findViewById(R.id.choose_picture_container) != null;
            }
        });
        album.findViewById(R.id.choose_picture_container).performClick();
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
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
        Chat sent = ((ChatAdapter) ((RecyclerView) chat.findViewById(R.id.chat_msg_list)).getAdapter()).getLastMyChat();
        assertArrayEquals(Files.readAllBytes(new File(sent.getImagePath().replace("file://", "")).toPath()),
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
    public static class Gallery extends ContentProvider {
        static String sPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {1, sPath});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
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

    /**
     * Lets the screen's background loads (its chat history) reach the screen, as a user waits for
     * a screen to fill: the app's executor and the main looper stay idle for a few frames.
     */
    static void settle() throws Exception {
        final int[] quiet = {0};
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                ThreadPoolExecutor executor = (ThreadPoolExecutor) MyAppContext.EXECUTOR_SERVICE;
                boolean idle = executor.getCompletedTaskCount() == executor.getTaskCount()
                        && shadowOf(Looper.getMainLooper()).isIdle();
                quiet[0] = idle ? quiet[0] + 1 : 0;
                return quiet[0] == 3;
            }
        });
    }

    /** Signs in on this phone and waits for the IM login that follows; gives the user's id. */
    static String signInAs(Activity activity, String openId) throws Exception {
        signIn(activity, openId);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return IMClient.getInstance().isLogin();
            }
        });
        return Util.getLoginUserId();
    }

    /** Sends one of the app's requests, as the screen that owns it does, and waits for the answer. */
    static void send(BaseMessage message, final Answer<?> answer) throws Exception {
        Volley.add(RequestFactory.create(message, answer));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return answer.mDone;
            }
        });
    }

    /** A request's listener that notes when the answer has come. */
    abstract static class Answer<T extends ProcessResult> extends MessageRequest.Listener<T> {
        volatile boolean mDone;

        @Override
        public void finish() {
            mDone = true;
        }
    }

    /** Creates a community as its signed-in leader; type 1 lets anyone join, others ask the leader. */
    static String createCommunity(String name, int type) throws Exception {
        CommunityItem item = new CommunityItem();
        item.setName(name);
        item.setCommunityType(type);
        final String[] id = new String[1];
        send(CreateCommunityMessage.make(item, 0, 0), new Answer<CommunityResult>() {
            @Override
            public void success(CommunityResult result) {
                id[0] = result.getId();
            }
        });
        return id[0];
    }

    /** Whether the view or one below it shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
