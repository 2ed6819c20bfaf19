package com.torlaria.teldalio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torlaria.android.bus.Bus;
import com.torlaria.android.media.AmrParser;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.adapter.UnlockCardPagerAdapter;
import com.torlaria.teldalio.dialog.BookNameInputDialog;
import com.torlaria.teldalio.dialog.ConsumeTeldalioDialog;
import com.torlaria.teldalio.dialog.ExcerptPageNumberDialog;
import com.torlaria.teldalio.dialog.UnlockCardDialog;
import com.torlaria.teldalio.manager.PlayerManager;
import com.torlaria.teldalio.model.CardInfo;
import com.torlaria.teldalio.model.CardType;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetBookInfoMessage;
import com.torlaria.teldalio.model.message.SendISBNCodeMessage;
import com.torlaria.teldalio.model.result.GetBookIdResult;
import com.torlaria.teldalio.model.result.SendISBNCodeResult;
import com.torlaria.teldalio.util.Util;
import com.torlaria.teldalio.widget.RecordEditorView;
import com.torlaria.teldalio.widget.RecordProgressBar;
import com.torlaria.teldalio.widget.UnlockCountdownCardView;
import com.torlaria.teldalio.manager.SyncUnlockCardManager;
import com.torlaria.teldalio.widget.UnlockPayCardView;
import com.torlaria.teldalio.widget.card.BaseCardView;
import com.torlaria.teldalio.widget.card.CardTool;
import com.torlaria.teldalio.widget.card.DynamicCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing an excerpt or an original with the "+" menu, its voice note, and publishing it. */
public class WriteExcerptTest extends ServerTestCase {

    /** 20 ms reads the microphone may still answer, and reads answered. */
    private static volatile int sAllowed, sReads;

    @Before
    public void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void writesAnExcerptWithAVoiceNoteAndPublishesIt() throws Exception {
        MainActivity main = home("writer-1");
        final WriteActivity write = openWrite(main, R.id.btn_main_manual);
        BaseCardView card = card(write);
        // a new excerpt's card shows no original date
        assertFalse(((View) ReflectionHelpers.getField(card, "mOriginalDate")).isShown());
        card.getContentEditView().setText("人生天地间，忽如远行客。");
        card.setAuthorName("远行客");

        // the book: typed in, then named by the backend
        click(card.getBookNameView());
        click(write.findViewById(R.id.btn_input_book_container));
        final BookNameInputDialog input = shown(write, BookNameInputDialog.class);
        ((EditText) input.getView().findViewById(R.id.book_input_name)).setText("古诗十九首");
        ((EditText) input.getView().findViewById(R.id.book_input_author)).setText("佚名");
        pause(1000); // typing
        click(input.getView().findViewById(R.id.book_input_confirm));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !input.isAdded();
            }
        });
        assertEquals("古诗十九首", card.getBookName());
        // 想法： heads the thought, under the content
        Rect title = onScreen((View) ReflectionHelpers.getField(card, "mThoughtTitleContainer"));
        assertTrue(onScreen(card.getContentEditView()).bottom <= title.top && title.top < onScreen(card.getThoughtEditView()).top);

        // the page
        click(write.findViewById(R.id.write_page));
        ExcerptPageNumberDialog page = shown(write, ExcerptPageNumberDialog.class);
        ((EditText) page.getView().findViewById(R.id.excerpt_page_number_input)).setText("12");
        click(page.getView().findViewById(R.id.excerpt_page_number_confirm));
        assertEquals("12", ((TextView) write.findViewById(R.id.write_page)).getText().toString());

        // the voice note: two takes, joined into one, played back through the app's player
        click(write.findViewById(R.id.write_bottom_record_voice));
        record(write, 4000);
        record(write, 3500);
        final RecordEditorView editor = (RecordEditorView) write.findViewById(R.id.write_voice_recorder);
        assertEquals(7500, editor.getRecordCompleteTime());
        int frames = frames(new File(editor.getMergeFilePath()));
        assertEquals(375, frames);
        // the device's player knows the file as the length of its 20 ms frames
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(editor.getMergeFilePath()),
                new ShadowMediaPlayer.MediaInfo(frames * 20, 0));
        final View play = write.findViewById(R.id.write_bottom_play_record);
        click(play);
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertEquals(editor.getMergeFilePath(), PlayerManager.getInstance().getPlayingSong().getPath());
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !PlayerManager.getInstance().isPlaying() && !play.isSelected();
            }
        });

        // published: the voice goes up to QiNiu first, then the excerpt to the backend
        JSONObject sent = publish(write);
        assertEquals("人生天地间，忽如远行客。", sent.getString("content"));
        assertEquals("远行客", sent.getString("signature"));
        assertEquals(12, sent.getIntValue("bookPage"));
        assertEquals(7, sent.getIntValue("duration"));
        assertEquals("4000,3500", sent.getString("pointcut"));
        assertEquals(375, frames(uploaded(sent)));
    }

    @Test
    public void aDraftKeepsItsVoiceNoteWhoseLastTakeIsUndoneBeforeItGoesOut() throws Exception {
        final MainActivity main = home("writer-2");
        WriteActivity write = openWrite(main, R.id.btn_main_original);
        BaseCardView card = card(write);
        card.getBookNameView().setText("秋天的况味");
        card.getBookAuthorView().setText("林语堂");
        card.getContentEditView().setText("秋是代表成熟。");
        click(write.findViewById(R.id.write_bottom_record_voice));
        record(write, 4000);
        record(write, 3500);

        // left half way: kept as a draft
        click(write.findViewById(R.id.write_back));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        final WriteActivity left = write;
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return left.isFinishing();
            }
        });

        // the profile's drafts open it again; its voice note is cut back into its two takes
        click(main.findViewById(R.id.main_tab_my));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                TextView drafts = (TextView) main.findViewById(R.id.user_info_draft_num);
                return drafts != null && drafts.isShown() && drafts.getText().toString().equals("1");
            }
        });
        click(main.findViewById(R.id.user_info_draft_num_container));
        final UserBookClassificationActivity list = next(main, UserBookClassificationActivity.class);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                View edit = list.findViewById(R.id.item_excerpt_draft_edit_icon);
                return edit != null && edit.isShown();
            }
        });
        click(list.findViewById(R.id.item_excerpt_draft_edit_icon));
        write = next(list, WriteActivity.class);
        assertEquals("秋是代表成熟。", card(write).getBookContent());
        click(write.findViewById(R.id.write_bottom_record_voice));
        final RecordEditorView editor = (RecordEditorView) write.findViewById(R.id.write_voice_recorder);
        final View undo = write.findViewById(R.id.write_bottom_undo_record);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return undo.isEnabled();
            }
        });
        assertEquals(Arrays.asList(4000, 3500), editor.getSplitTime());

        // the second take undone, then published with the first alone
        click(undo);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return editor.getRecordCompleteTime() == 4000;
            }
        });
        JSONObject sent = publish(write);
        assertEquals("秋是代表成熟。", sent.getString("content"));
        assertEquals(4, sent.getIntValue("duration"));
        assertEquals("4000", sent.getString("pointcut"));
        assertEquals(200, frames(uploaded(sent)));
    }

    @Test
    public void aPaidCardIsBoughtWithCarrotsAndTheExcerptGoesOutOnIt() throws Exception {
        MainActivity main = home("writer-3");
        Servers.recharge(Util.getLoginUserId(), 10);
        WriteActivity write = openWrite(main, R.id.btn_main_original);
        BaseCardView card = card(write);
        card.getBookNameView().setText("雅舍");
        card.getBookAuthorView().setText("梁实秋");
        card.getContentEditView().setText("雅舍最宜月夜。");
        // an original's card shows today's date where the thought would be
        TextView date = ReflectionHelpers.getField(card, "mOriginalDate");
        assertTrue(date.isShown());
        assertEquals(CardTool.getChineseStyleDate(System.currentTimeMillis()), date.getText().toString());

        // the illustrations, then card 1001, an online card that costs 6 carrots: the unlock dialog offers it
        click(button((RecyclerView) write.findViewById(R.id.write_bottom_card_type_list), "14"));
        click(button((RecyclerView) write.findViewById(R.id.write_bottom_card_button_list), 1001));
        UnlockCardDialog unlock = shown(write, UnlockCardDialog.class);
        // the user turns the cards with the arrow until card 1001 shows
        final ViewPager pager = (ViewPager) unlock.getView().findViewById(R.id.dialog_unlock_viewpager);
        final View right = unlock.getView().findViewById(R.id.dialog_unlock_right);
        final UnlockCardPagerAdapter cards = (UnlockCardPagerAdapter) pager.getAdapter();
        for (int turns = 0; cards.getItemData(pager.getCurrentItem()).getId() != 1001 && turns < 8; turns++) {
            idleUntil(new Condition() {
                @Override
                public boolean holds() {
                    return right.isShown();
                }
            });
            click(right);
        }
        View page = currentCardPage(pager, UnlockPayCardView.class);
        assertEquals(1001, cards.getItemData(pager.getCurrentItem()).getId());
        // its pay page shows the buy button whole, inside the pager
        final View buy = page.findViewById(R.id.buy_card);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return buy.isLaidOut();
            }
        });
        assertTrue(buy.isShown());
        assertTrue(buy.getHeight() > 0);
        assertTrue(onScreen(pager).contains(onScreen(buy)));
        click(buy);
        ConsumeTeldalioDialog consume = shown(write, ConsumeTeldalioDialog.class);
        click(consume.getView().findViewById(R.id.dialog_consume_teldalio_btn_confirm));
        final WriteActivity writing = write;
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return ((Excerpt) ReflectionHelpers.getField(writing, "mExcerpt")).getBgid() == 1001;
            }
        });
        assertEquals(4, Servers.backend().carrots(Util.getLoginUserId()));
        // the bought card, once its layout has come, is drawn from it, on a part of the screen that the bars leave
        assertTrue(card(write) instanceof DynamicCardView);
        assertTrue(write.findViewById(R.id.write_card_container_scroll).getHeight() > 0);

        JSONObject sent = publish(write);
        assertEquals(1001, sent.getIntValue("bgid"));
        assertEquals("雅舍最宜月夜。", sent.getString("content"));

        // an original: counted and listed under the profile's 随笔, not as a book named after its title
        MyProfileTest.myTab(main, 1);
        shows(main.findViewById(R.id.random_write_num), "1");
        assertEquals("0", ((TextView) main.findViewById(R.id.excerpt_write_num)).getText().toString());
        click(main.findViewById(R.id.random_container));
        UserBookClassificationActivity list = next(main, UserBookClassificationActivity.class);
        shows(list, "雅舍最宜月夜。");
        assertTrue(findOfType(list.getWindow().getDecorView(), BaseCardView.class) instanceof DynamicCardView);
    }

    /** The countdown card's page, each time the unlock dialog shows it, stops listening to the app's events when it closes. */
    @Test
    public void theCountdownCardsPageStopsListeningWhenItsDialogCloses() throws Exception {
        MainActivity main = home("writer-5");
        WriteActivity write = openWrite(main, R.id.btn_main_original);
        click(button((RecyclerView) write.findViewById(R.id.write_bottom_card_type_list), "14"));
        int listening = busListeners();
        for (int opened = 0; opened < 2; opened++) {
            click(button((RecyclerView) write.findViewById(R.id.write_bottom_card_button_list), 17));
            final UnlockCardDialog unlock = shown(write, UnlockCardDialog.class);
            View countdown = findOfType(unlock.getView().findViewById(R.id.dialog_unlock_viewpager), UnlockCountdownCardView.class);
            click(countdown.findViewById(R.id.dialog_unlock_countdown_card_close));
            idleUntil(new Condition() {
                @Override
                public boolean holds() {
                    return !unlock.isAdded();
                }
            });
            assertEquals(listening, busListeners());
        }
    }

    /** Once the countdown card's time has run out, closing its page marks the card closed, so no start offers it again. */
    @Test
    public void theCountdownCardClosedOnceItsTimeRanOutIsNotOfferedAgain() throws Exception {
        MainActivity main = home("writer-6");
        WriteActivity write = openWrite(main, R.id.btn_main_original);
        click(button((RecyclerView) write.findViewById(R.id.write_bottom_card_type_list), "14"));
        click(button((RecyclerView) write.findViewById(R.id.write_bottom_card_button_list), 17));
        UnlockCardDialog unlock = shown(write, UnlockCardDialog.class);
        final View countdown = findOfType(unlock.getView().findViewById(R.id.dialog_unlock_viewpager), UnlockCountdownCardView.class);
        // half a second was left: the countdown's one-second step ends below zero
        SyncUnlockCardManager.getInstance().setRemainTime(500);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return countdown.findViewById(R.id.dialog_unlock_touch).isShown();
            }
        });
        click(countdown.findViewById(R.id.dialog_unlock_countdown_card_close));
        assertTrue(SyncUnlockCardManager.getInstance().getLockCardList().getCurrentCard().isClose());
    }

    private static int busListeners() {
        Object processor = ReflectionHelpers.getField(ReflectionHelpers.getField(Bus.getInstance(), "mObservable"), "actual");
        return ((Object[]) ((AtomicReference<?>) ReflectionHelpers.getField(processor, "subscribers")).get()).length;
    }

    @Test
    public void theBookIsChosenByScanningItsIsbnBarcode() throws Exception {
        MainActivity main = home("writer-4");
        // the backend learns the code's book: the code asked for unknown, then the book named
        answer(new SendISBNCodeMessage("9787020024759", SendISBNCodeMessage.TYPE_ISBN_SEARCH_BOOK),
                new Answer<SendISBNCodeResult>() {
                });
        String bookId = answer(new GetBookInfoMessage("围城", "钱钟书"), new Answer<GetBookIdResult>() {
        }).getBook().getId();

        WriteActivity write = openWrite(main, R.id.btn_main_manual);
        card(write).getContentEditView().setText("城外的人想冲进去，城里的人想逃出来。");
        card(write).setAuthorName("方鸿渐");
        click(card(write).getBookNameView());
        click(write.findViewById(R.id.btn_scan_book_container));
        ScanExcerptBookActivity scan = next(write, ScanExcerptBookActivity.class);
        showBarcode(scan, "9787020024759");
        BookNameInputDialog input = shown(scan, BookNameInputDialog.class);
        assertEquals("围城", ((EditText) input.getView().findViewById(R.id.book_input_name)).getText().toString());
        click(input.getView().findViewById(R.id.book_input_confirm));

        // back on the write screen below, which takes the book with its new intent
        Intent back = shadowOf(scan).getNextStartedActivity();
        assertEquals(WriteActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(write, back);
        assertEquals("围城", card(write).getBookName());
        assertEquals("钱钟书", card(write).getBookAuthor());
        JSONObject sent = publish(write);
        assertEquals(bookId, sent.getString("bookId"));
        assertEquals("城外的人想冲进去，城里的人想逃出来。", sent.getString("content"));
        assertEquals("方鸿渐", sent.getString("signature"));
    }

    /**
     * The preview surface comes up once laid out, then the camera gives a frame with the code's EAN-13
     * bars across the scan frame. Frames are landscape; the scanner turns them upright, where its crop lies.
     */
    static void showBarcode(final ScanExcerptBookActivity scan, String code) throws Exception {
        final SurfaceView surface = (SurfaceView) scan.findViewById(R.id.scan_book_surface);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return surface.isLaidOut();
            }
        });
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(surface.getHolder());
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return scan.getHandler() != null;
            }
        });
        int width = scan.getCameraManager().getCameraResolution().x;
        int height = scan.getCameraManager().getCameraResolution().y;
        Rect crop = new Rect(scan.getCropRect());
        assertTrue(crop.intersect(0, 0, height, width));
        BitMatrix bars = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, crop.width(), crop.height() / 3);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++)
                if (bars.get(x, y))
                    frame[(height - 1 - crop.left - x) * width + crop.centerY() - bars.getHeight() / 2 + y] = 0;
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "mCamera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The button of a list item whose data has the given id: a card type's or a card's. */
    static View button(final RecyclerView list, final Object id) throws Exception {
        final View[] found = new View[1];
        final int[] next = new int[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                // the list is swiped along an item at a time until the item shows
                for (int i = 0; i < list.getChildCount(); i++) {
                    RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                    Object data = holder.getClass().getSimpleName().startsWith("Card")
                            ? ReflectionHelpers.getField(holder, "mItemData") : null;
                    Object itemId = data instanceof CardType ? ((CardType) data).getId()
                            : data instanceof CardInfo ? (Object) ((CardInfo) data).getId() : null;
                    if (id.equals(itemId))
                        return (found[0] = (View) ReflectionHelpers.getField(holder, "mButton")) != null;
                }
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0)
                    list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
                return false;
            }
        });
        return found[0];
    }

    /** Sends the excerpt from the write screen; the one the backend then holds. */
    static JSONObject publish(final WriteActivity write) throws Exception {
        click((View) ReflectionHelpers.getField(write, "mBtnSend"));
        click(write.findViewById(R.id.write_release_channels).findViewById(R.id.write_send));
        final JSONObject[] sent = new JSONObject[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                List<JSONObject> mine = Servers.backend().excerptsOf(Util.getLoginUserId());
                return write.isFinishing() && !mine.isEmpty() && (sent[0] = mine.get(mine.size() - 1)) != null;
            }
        });
        return sent[0];
    }

    /** The voice file of an excerpt, as uploaded to QiNiu. */
    static File uploaded(JSONObject excerpt) throws Exception {
        String audio = excerpt.getString("audioUri");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "uploaded.amr");
        FileOutputStream out = new FileOutputStream(file);
        out.write(Servers.backend().uploaded(audio.substring(audio.lastIndexOf("audio/"))));
        out.close();
        return file;
    }

    /** Records a take of the given length from the microphone with the record button, then stops it. */
    static void record(Activity write, final int ms) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(final AudioRecord record) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                        if (sReads >= sAllowed)
                            return 0;
                        for (int i = 0; i < size / 2; i++) {
                            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / record.getSampleRate()));
                            data[offset + 2 * i] = (byte) s;
                            data[offset + 2 * i + 1] = (byte) (s >> 8);
                        }
                        sReads++;
                        return size;
                    }
                };
            }
        });
        final RecordEditorView editor = (RecordEditorView) write.findViewById(R.id.write_voice_recorder);
        final int before = editor.getRecordCompleteTime();
        final RecordProgressBar bar = (RecordProgressBar) write.findViewById(R.id.write_record_voice_progress);
        View button = write.findViewById(R.id.write_bottom_record);
        // the user speaks: 20 ms reads of 16-bit PCM at the recorder's rate, while the bar runs past 3 s
        sReads = 0;
        sAllowed = ms / 20;
        click(button);
        assertTrue("not recording", editor.isStart());
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return sReads >= sAllowed && bar.getFragmentDuration() > RecordProgressBar.RECORDING_MINIMUM_TIME + 300;
            }
        });
        click(button);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return editor.getRecordCompleteTime() != before;
            }
        });
        assertEquals(before + ms, editor.getRecordCompleteTime());
    }

    static int frames(File file) throws Exception {
        AmrParser parser = new AmrParser();
        parser.readFile(file);
        return parser.getNumFrames();
    }

    /** An item of the "+" menu: the write screen it opens. */
    static WriteActivity openWrite(MainActivity main, int item) throws Exception {
        plusMenu(main, item);
        return next(main, WriteActivity.class);
    }

    /** Opens the "+" menu, closed until then, and taps an item; the menu tells a double tap by the wall clock. */
    static void plusMenu(MainActivity main, int item) throws Exception {
        assertFalse(main.findViewById(item).isShown());
        click(main.findViewById(R.id.main_tab_ugc_container));
        Thread.sleep(700);
        click(waitShown(main.findViewById(item)));
    }

    /** The unlock dialog's page of the card it shows now, once that page, a view of the given type, is laid out. */
    static View currentCardPage(final ViewPager pager, final Class<? extends View> type) throws Exception {
        final View[] page = new View[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                CardInfo current = ((UnlockCardPagerAdapter) pager.getAdapter()).getItemData(pager.getCurrentItem());
                for (int i = 0; i < pager.getChildCount(); i++)
                    if (type.isInstance(pager.getChildAt(i)) && ReflectionHelpers.getField(pager.getChildAt(i), "mCardInfo") == current)
                        page[0] = pager.getChildAt(i);
                return page[0] != null;
            }
        });
        return page[0];
    }

    /** Where a view lies on the screen. */
    static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    static BaseCardView card(WriteActivity write) {
        return findOfType(write.findViewById(R.id.write_card_container_container), BaseCardView.class);
    }

    /** The home screen with a user signed in. */
    static MainActivity home(String openId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        switchUser(main, openId);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T findOfType(View v, Class<T> type) {
        if (type.isInstance(v))
            return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = findOfType(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
