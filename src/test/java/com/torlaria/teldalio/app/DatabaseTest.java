package com.torlaria.teldalio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.protobuf.ByteString;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldalio.easyim.Protobuf;
import com.teldalio.easyim.message.IMMessage;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.ScanExcerptBookActivity;
import com.torlaria.teldalio.activity.WriteActivity;
import com.torlaria.teldalio.dialog.BookNameInputDialog;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.util.ActivityUtil;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class DatabaseTest extends ServerTestCase {

    private static void signInAs(Activity activity, String openId) throws Exception {
        if (Util.isLogin()) {
            Util.logout(activity, true);
        }
        signIn(activity, openId);
    }

    /** A chat that arrives is kept through FinalDb, once, and the chat screen's query reads it back. */
    @Test
    public void receivedChatIsKeptOnceAndReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        signInAs(activity, "db-reader");
        Protobuf.ChatMsgData data = Protobuf.ChatMsgData.newBuilder().setFrom("friend-5").setTo(Util.getLoginUserId())
                .setTime(1500000000000L).setChatType(Protobuf.ChatMsgData.ChatType.SIGNAL)
                .setType(Protobuf.ChatMsgData.ContentType.TEXT).setContent("明天一起读书吗").setMessageId("m-1")
                .setExtra(ByteString.copyFrom("{\"userName\":\"小林\",\"userType\":2}", StandardCharsets.UTF_8)).build();
        Chat chat = Chat.makeReceiverChat(activity, IMMessage.convertFromProtobufMessage(data));

        final Chat[] saved = new Chat[2];
        DbHelper.saveChat(chat, new DbHelper.ChatSaveCallback<Chat>() {
            @Override
            public void onSave(Chat chat) {
                saved[0] = chat;
            }

            @Override
            public void onUpdate(Chat chat) {
                saved[1] = chat;
            }
        });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return saved[0] != null;
            }
        });
        assertTrue(saved[0].getPrimaryKey() > 0);

        // the chat screen marks it read on the kept row; the same message delivered again adds no row
        saved[0].setReadStatus(Chat.READ_STATUS_READ);
        DbHelper.updateChat(saved[0]);
        DbHelper.saveChat(Chat.makeReceiverChat(activity, IMMessage.convertFromProtobufMessage(data)),
                new DbHelper.ChatSaveCallback<Chat>() {
                    @Override
                    public void onSave(Chat chat) {
                        fail("kept twice");
                    }

                    @Override
                    public void onUpdate(Chat chat) {
                        saved[1] = chat;
                    }
                });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return saved[1] != null;
            }
        });

        final List<?>[] page = new List<?>[1];
        DbHelper.findChatList("friend-5", 0, 20, new DbHelper.Callback<List<Chat>>() {
            @Override
            public void result(List<Chat> chats) {
                page[0] = chats;
            }
        });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return page[0] != null;
            }
        });
        assertEquals(1, page[0].size());
        Chat read = (Chat) page[0].get(0);
        assertEquals(saved[0].getPrimaryKey(), read.getPrimaryKey());
        assertEquals("明天一起读书吗", read.getTextContent());
        assertEquals("小林", read.getUserName());
        assertEquals(2, read.getUserType());
        assertEquals(Chat.RECEIVE, read.getDirect());
        assertEquals(Chat.READ_STATUS_READ, read.getReadStatus());
        assertEquals(1500000000000L, read.getCreateTime());
    }

    /** Deleting a group's entry from the chat list deletes the group's kept chats too. */
    @Test
    public void deletedGroupChatEntryTakesItsChatsAlong() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        signInAs(activity, "db-member");
        Protobuf.ChatMsgData data = Protobuf.ChatMsgData.newBuilder().setFrom("friend-6").setTo("group-7")
                .setTime(1500000000000L).setChatType(Protobuf.ChatMsgData.ChatType.GROUP)
                .setType(Protobuf.ChatMsgData.ContentType.TEXT).setContent("今晚读第三章").setMessageId("g-1")
                .setExtra(ByteString.copyFrom("{\"userName\":\"小周\",\"userType\":2,\"communityName\":\"夜读\"}", StandardCharsets.UTF_8)).build();
        final Chat[] saved = new Chat[1];
        DbHelper.saveChat(Chat.makeReceiverChat(activity, IMMessage.convertFromProtobufMessage(data)),
                new DbHelper.ChatSaveCallback<Chat>() {
                    @Override
                    public void onSave(Chat chat) {
                        saved[0] = chat;
                    }

                    @Override
                    public void onUpdate(Chat chat) {
                    }
                });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return saved[0] != null;
            }
        });

        DbHelper.deleteExcerptMessage(ExcerptMessage.makeReceiverChatExcerptMessage(saved[0]));
        // queued behind the delete, so its answer comes once the delete is done
        final List<?>[] page = new List<?>[1];
        DbHelper.findCommentExcerptMessage(new DbHelper.Callback<List<ExcerptMessage>>() {
            @Override
            public void result(List<ExcerptMessage> messages) {
                DbHelper.findGroupChatList("group-7", 0, 20, new DbHelper.Callback<List<Chat>>() {
                    @Override
                    public void result(List<Chat> chats) {
                        page[0] = chats;
                    }
                });
            }
        });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return page[0] != null;
            }
        });
        assertEquals(0, page[0].size());
    }

    /**
     * Scanning a book's code on the excerpt book screen. The first scan of an unknown ISBN
     * asks for the book; once named, the next scan of the same code finds it.
     */
    @Test
    public void scannedIsbnCodeIsLookedUpAndNamedBooksAreFoundAgain() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        signInAs(from, "db-scanner");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the first sign-in's profile screen is left aside
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityUtil.showScanExcerptBook(from, Excerpt.makeEmptyExcerpt());
        final ScanExcerptBookActivity scan = Robolectric.buildActivity(ScanExcerptBookActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // the preview surface comes up
        SurfaceView surface = (SurfaceView) scan.findViewById(R.id.scan_book_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }

        Camera first = showCode(scan, null, "9787544291163");
        BookNameInputDialog input = waitForInput(scan, null);
        ((EditText) input.getView().findViewById(R.id.book_input_name)).setText("百年孤独");
        ((EditText) input.getView().findViewById(R.id.book_input_author)).setText("马尔克斯");
        input.getView().findViewById(R.id.book_input_confirm).performClick();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(scan).peekNextStartedActivity() != null;
            }
        });
        Intent write = shadowOf(scan).getNextStartedActivity();
        assertEquals(WriteActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("百年孤独", ((Excerpt) write.getParcelableExtra(WriteActivity.INTENT_EXCERPT)).getBookName());

        // the scanner starts again with a new camera; the same code now names the book
        showCode(scan, first, "9787544291163");
        input = waitForInput(scan, input);
        assertEquals("百年孤独", ((EditText) input.getView().findViewById(R.id.book_input_name)).getText().toString());
        assertEquals("马尔克斯", ((EditText) input.getView().findViewById(R.id.book_input_author)).getText().toString());
    }

    /** Waits for the scanner's camera (another than before), then shows it a frame with a QR code of text. */
    private static Camera showCode(final ScanExcerptBookActivity scan, final Camera before, String text) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "mCamera");
                return camera != null && camera != before && scan.getHandler() != null;
            }
        });
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "mCamera");
        assertNotSame(before, camera);
        // The frame is landscape, width x height; the screen shows it turned upright, where the
        // crop rectangle lies. The code is drawn upright in the middle of that rectangle.
        int width = scan.getCameraManager().getCameraResolution().x;
        int height = scan.getCameraManager().getCameraResolution().y;
        Rect crop = scan.getCropRect() == null || scan.getCropRect().isEmpty()
                ? new Rect(0, 0, height, width) : scan.getCropRect();
        int size = Math.min(Math.min(crop.width(), crop.height()), Math.min(width, height)) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        int left = crop.centerX() - size / 2, top = crop.centerY() - size / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (code.get(x, y)) {
                    int ux = left + x, uy = top + y;
                    frame[(height - 1 - ux) * width + uy] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        return camera;
    }

    private static BookNameInputDialog waitForInput(final ScanExcerptBookActivity scan, final Fragment before) throws Exception {
        final BookNameInputDialog[] shown = new BookNameInputDialog[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                for (Fragment fragment : scan.getFragmentManager().getFragments()) {
                    if (fragment instanceof BookNameInputDialog && fragment != before && fragment.getView() != null) {
                        shown[0] = (BookNameInputDialog) fragment;
                    }
                }
                return shown[0] != null;
            }
        });
        return shown[0];
    }
}
