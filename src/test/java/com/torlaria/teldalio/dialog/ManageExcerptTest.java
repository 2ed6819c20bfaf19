package com.torlaria.teldalio.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.asyncclient.EvernoteCallback;
import com.evernote.client.android.login.EvernoteLoginActivity;
import com.evernote.edam.notestore.NoteFilter;
import com.evernote.edam.notestore.NoteList;
import com.evernote.edam.type.Note;
import com.torlaria.android.bean.FailureResult;
import com.torlaria.teldalio.ServerTestCase;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.Servers;
import com.torlaria.teldalio.abstracts.listeners.SyncParameterListener;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.activity.UserBookClassificationActivity;
import com.torlaria.teldalio.activity.WriteActivity;
import com.torlaria.teldalio.model.Excerpt;
import com.torlaria.teldalio.model.message.GetExcerptInfoMessage;
import com.torlaria.teldalio.model.message.SyncParameterMessage;
import com.torlaria.teldalio.model.result.GetExcerptInfoResult;
import com.torlaria.teldalio.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torlaria.teldalio.activity.ExcerptCommentTest.card;
import static com.torlaria.teldalio.activity.ExcerptCommentTest.post;
import static com.torlaria.teldalio.activity.ExcerptCommentTest.switchUserNamed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Managing, reposting and sharing an excerpt, and exporting a collection to Evernote and OneNote. */
@Config(qualifiers = "h2000dp") // a tall screen: a few cards show at once
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in servers' TLS needs the JVM's own provider
public class ManageExcerptTest extends ServerTestCase {

    @Test
    public void theMoreMenuCopiesEditsAndDeletesMyExcerpt() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "manage-mine", "梭罗");
        final String id = post("瓦尔登湖", "简单，简单，再简单。", null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog menu = more(main, "简单，简单");
        assertFalse(menu.findViewById(R.id.dialog_more_item_report).isShown());
        click(menu.findViewById(R.id.dialog_more_item_copy_text));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("简单，简单，再简单。\n—— ") && copied.endsWith("《瓦尔登湖》"));

        click(more(main, "简单，简单").findViewById(R.id.dialog_more_item_edit));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(WriteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, ((Excerpt) edit.getParcelableExtra(WriteActivity.INTENT_EXCERPT)).getId());

        // the first delete tells what deleting does, then asks
        click(more(main, "简单，简单").findViewById(R.id.dialog_more_item_delete));
        click(latest(R.id.dialog_confirm).findViewById(R.id.dialog_confirm));
        click(((AlertDialog) latestAlert()).getButton(AlertDialog.BUTTON_POSITIVE));
        final View feed = main.getWindow().getDecorView();
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return find(feed, "简单，简单") == null;
            }
        });
        idleUntil(new Condition() {
            @Override
            public boolean holds() throws Exception {
                return info(id).getStatusCode() == 249; // the server has it deleted
            }
        });
    }

    @Test
    public void anotherUsersExcerptCanBeReportedButNotEdited() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "report-author", "卢梭");
        final String id = post("忏悔录", "人生而自由，却无往不在枷锁之中。", null);
        final String reader = switchUserNamed(elsewhere, "report-reader", "伏尔泰");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog menu = more(main, "人生而自由");
        assertFalse(menu.findViewById(R.id.dialog_more_item_edit).isShown());
        assertFalse(menu.findViewById(R.id.dialog_more_item_delete).isShown());
        click(menu.findViewById(R.id.dialog_more_item_report));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Servers.backend().excerptReports(id).contains(reader);
            }
        });
    }

    /** The card is saved to the pictures only once the user lets the app write there. */
    @Test
    public void savingTheCardAsksForStorageFirst() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "save-author", "张爱玲");
        post("倾城之恋", "于千万人之中遇见你所要遇见的人。", null);
        switchUserNamed(elsewhere, "save-reader", "胡兰成");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog menu = more(main, "于千万人之中");
        click(menu.findViewById(R.id.dialog_more_item_save));
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(menu.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(menu.findViewById(R.id.dialog_more_item_save));
        toasted(R.string.card_save_success);
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("teldalio_") && saved[0].length() > 0);
    }

    @Test
    public void aRepostSharesTheCardAndCountsOnTheServer() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "repost-author", "鲁迅");
        String id = post("野草", "于浩歌狂热之际中寒。", null);
        switchUserNamed(elsewhere, "repost-reader", "许广平");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(card(main, "于浩歌狂热").findViewById(R.id.item_card_re_post));
        Dialog repost = latest(R.id.dialog_excerpt_re_post_post);
        assertEquals(main.getString(R.string.dialog_excerpt_re_post_title),
                ((TextView) repost.findViewById(R.id.dialog_excerpt_re_post_title)).getText().toString());
        click(repost.findViewById(R.id.btn_repost_excerpt_share_qq)); // the card goes to QQ too
        toasted(R.string.share_succ);
        click(repost.findViewById(R.id.dialog_excerpt_re_post_post));
        toasted(R.string.dialog_excerpt_re_post_success);
        assertEquals(1, info(id).mResult.getExcerpt().getForwardNum());
    }

    /**
     * Shared from the more menu, the card goes to QZone as an uploaded picture, whose address the
     * server then keeps as the excerpt's link.
     */
    @Test
    public void theShareSheetUploadsTheCardAndTheServerKeepsItsLink() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        switchUserNamed(elsewhere, "share-author", "沈从文");
        final String id = post("边城", "我行过许多地方的桥，看过许多次数的云。", null);
        switchUserNamed(elsewhere, "share-reader", "张兆和");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the card waits in the cache

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(more(main, "我行过许多地方").findViewById(R.id.dialog_more_item_share));
        final Dialog sheet = latest(R.id.dialog_share_excerpt_qzone);
        click(sheet.findViewById(R.id.dialog_share_excerpt_qzone));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !sheet.isShowing();
            }
        });
        final String[] link = new String[1];
        idleUntil(new Condition() {
            @Override
            public boolean holds() throws Exception {
                return (link[0] = info(id).mResult.getExcerpt().getShareLink()) != null;
            }
        });
        assertTrue(link[0], link[0].startsWith(Util.getSyncParameter().getUrlPrefix() + "img/"));
    }

    /** Failure path: with no carrots, exporting is not unlocked, and neither note service is asked. */
    @Test
    public void exportIsRefusedWhileTheWalletIsEmpty() throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        String me = switchUserNamed(elsewhere, "export-poor", "穷读者");
        post("围炉夜话", "教子弟于幼时，便当有正大光明气象。", null);
        Dialog export = exportSheet("围炉夜话");
        assertTrue(export.findViewById(R.id.dialog_share_excerpt_collection_buy_container).isShown());

        click(export.findViewById(R.id.dialog_share_excerpt_collection_evernote));
        click(export.findViewById(R.id.dialog_share_excerpt_collection_onenote));
        latest(R.id.dialog_insufficient_container);
        Intent started;
        while ((started = shadowOf(Util.getCurrentTopActivity()).getNextStartedActivity()) != null)
            assertFalse(EvernoteLoginActivity.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(export.findViewById(R.id.dialog_share_excerpt_collection_buy_container).isShown());
        assertEquals(0, Servers.backend().carrots(me));
        assertEquals(0, Util.getAccount().getEvernote());
    }

    /**
     * With carrots in the wallet the export is bought; Evernote then signs in and gets the
     * collection as a note, and OneNote gets it as a page.
     */
    @Test
    public void anUnlockedCollectionGoesToEvernoteAndOneNote() throws Exception {
        Dialog export = unlocked("export-rich", "菜根谭", "宠辱不惊，闲看庭前花开花落。");

        // Evernote: its sign-in screen answers, the user keeps the service, and the note is made
        Activity book = Util.getCurrentTopActivity();
        click(export.findViewById(R.id.dialog_share_excerpt_collection_evernote));
        evernoteSignIn(book, shadowOf(book).getNextStartedActivityForResult().intent);
        click(((AlertDialog) latestAlert()).getButton(AlertDialog.BUTTON_POSITIVE));
        latest(R.id.dialog_evernote_success_btn_close);
        List<Note> notes = notes();
        assertEquals(1, notes.size());
        assertTrue(notes.get(0).getContent().contains("宠辱不惊，闲看庭前花开花落。"));

        // OneNote signs in on the first export, and the page is posted
        export = exportSheet("菜根谭");
        assertFalse(export.findViewById(R.id.dialog_share_excerpt_collection_buy_container).isShown());
        ShadowDialog.reset();
        click(export.findViewById(R.id.dialog_share_excerpt_collection_onenote));
        latest(R.id.dialog_evernote_success_btn_close);
        List<String> pages = Servers.backend().oneNotePages();
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).contains("宠辱不惊，闲看庭前花开花落。"));
    }

    /**
     * Evernote refuses the export when its access has lapsed: the failure shows, Evernote's sign-in
     * opens again, and once signed in the retry makes the note.
     */
    @Test
    public void aRefusedEvernoteExportSignsInAgainAndTheRetryMakesTheNote() throws Exception {
        Dialog export = unlocked("export-lapsed", "小窗幽记", "宁为随世之庸愚，勿为欺世之豪杰。");
        Activity book = Util.getCurrentTopActivity();
        click(export.findViewById(R.id.dialog_share_excerpt_collection_evernote));
        evernoteSignIn(book, shadowOf(book).getNextStartedActivityForResult().intent);
        AlertDialog keep = (AlertDialog) latestAlert();
        EvernoteSession.getInstance().logOut(); // the account withdraws the app's access meanwhile
        click(keep.getButton(AlertDialog.BUTTON_POSITIVE));

        Dialog failure = latest(R.id.dialog_evernote_failure_btn_again);
        toasted(R.string.evernote_auth_expired);
        evernoteSignIn(book, shadowOf(book).getNextStartedActivity());
        assertTrue(notes().isEmpty());
        click(failure.findViewById(R.id.dialog_evernote_failure_btn_again));
        latest(R.id.dialog_evernote_success_btn_close);
        List<Note> notes = notes();
        assertEquals(1, notes.size());
        assertTrue(notes.get(0).getContent().contains("宁为随世之庸愚，勿为欺世之豪杰。"));
    }

    // ---- helpers ----

    /** A reader with one excerpt buys the export with a recharge's carrots; gives the unlocked export sheet. */
    private static Dialog unlocked(String openId, String bookName, String content) throws Exception {
        Activity elsewhere = Robolectric.buildActivity(Activity.class).setup().get();
        String me = switchUserNamed(elsewhere, openId, openId);
        post(bookName, content, null);
        Servers.recharge(me, 30); // a paid recharge
        Dialog export = exportSheet(bookName);
        click(export.findViewById(R.id.dialog_share_excerpt_collection_buy));
        click(latest(R.id.dialog_consume_teldalio_btn_confirm).findViewById(R.id.dialog_consume_teldalio_btn_confirm));
        final View buy = export.findViewById(R.id.dialog_share_excerpt_collection_buy_container);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return !buy.isShown();
            }
        });
        assertEquals(0, Servers.backend().carrots(me));
        return export;
    }

    /** Evernote's sign-in screen, started from the screen, signs in and closes, answering the screen. */
    private static void evernoteSignIn(Activity from, Intent login) {
        assertEquals(EvernoteLoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(EvernoteLoginActivity.class, login).setup().pause().stop().destroy();
        shadowOf(from).receiveResult(login, Activity.RESULT_OK, null);
    }

    /** The app, started again on the My tab, opens my one book and its export sheet. */
    private static Dialog exportSheet(String bookName) throws Exception {
        // the parameters the first screen syncs once a process: the export's link and price
        Volley.add(RequestFactory.create(new SyncParameterMessage(), new SyncParameterListener()));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return Util.getSyncParameter().getEvernoteCost() > 0;
            }
        });
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.main_tab_my));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                TextView released = (TextView) main.findViewById(R.id.info_tabs_fabu_num);
                return released != null && "1".equals(released.getText().toString());
            }
        });
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens asked for meanwhile are left aside
        }
        View title = shows(main, bookName);
        while (!title.isClickable())
            title = (View) title.getParent();
        click(title);
        Activity book = next(main, UserBookClassificationActivity.class);
        click(book.findViewById(R.id.excerpt_export));
        return latest(R.id.dialog_share_excerpt_collection_evernote);
    }

    /** Opens the more menu of the card that shows the text. */
    private static Dialog more(Activity activity, String text) throws Exception {
        click(card(activity, text).findViewById(R.id.item_excerpt_more));
        return latest(R.id.dialog_more_item_cancel);
    }

    /** Waits for the dialog on top to be the one holding the view. */
    private static Dialog latest(final int id) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog latestAlert() throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void toasted(final int text) throws Exception {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The server's answer about an excerpt: the excerpt, or the status it is refused with. */
    private static class Info extends MessageRequest.Listener<GetExcerptInfoResult> {
        GetExcerptInfoResult mResult;
        int mStatus;

        @Override
        public void success(GetExcerptInfoResult result) {
            mResult = result;
        }

        @Override
        public void failure(FailureResult failure) {
            mStatus = failure.getStatusCode();
        }

        int getStatusCode() {
            return mStatus;
        }
    }

    private static Info info(String id) throws Exception {
        final Info info = new Info();
        Volley.add(RequestFactory.create(new GetExcerptInfoMessage(id), info));
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return info.mResult != null || info.mStatus != 0;
            }
        });
        return info;
    }

    /** The notes the Evernote account holds. */
    private static List<Note> notes() throws Exception {
        final List<Note> notes = new ArrayList<Note>();
        final boolean[] done = new boolean[1];
        EvernoteSession.getInstance().getEvernoteClientFactory().getNoteStoreClient()
                .findNotesAsync(new NoteFilter(), 0, 10, new EvernoteCallback<NoteList>() {
                    @Override
                    public void onSuccess(NoteList result) {
                        notes.addAll(result.getNotes());
                        done[0] = true;
                    }

                    @Override
                    public void onException(Exception exception) {
                        throw new AssertionError(exception);
                    }
                });
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return done[0];
            }
        });
        return notes;
    }
}
