/*
 * Robolectric tests that drive MainActivity against a local API server process, started once for
 * the class, whose port becomes the api.url property read by ApiClient. The helpers tap views or
 * start activities and then pump the main looper for about a second, so Retrofit callbacks arrive
 * before the assertions. The tests cover the unread badge and a screenshot, the email dialog,
 * search with a failing and then a working client, navigation to articles, videos, categories and
 * notifications, and the about, settings and smart schools actions.
 */
package com.dormetro.alsarawat.activites;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetro.alsarawat.R;
import com.dormetro.alsarawat.adapters.EmptyAdapter;
import com.dormetro.alsarawat.database.AppDataBase;
import com.dormetro.alsarawat.fragment.*;
import com.dormetro.alsarawat.webservice.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.nio.file.*;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    MainActivity activity;

    @BeforeClass
    public static void startStandIn() throws IOException {
        // The script gets its arguments as given. target/emails.txt is the file emailNews reads
        // later to confirm the subscription.
        Process api = new ProcessBuilder("python3", "stubs/api.py", "0", "target/emails.txt").start();
        // Kills the server process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(api::destroy));
        // Blocks until the server prints its first line, which is taken as the port. This must
        // happen before ApiClient first builds Retrofit, because the base URL is read only once.
        System.setProperty("api.url", "http://127.0.0.1:" + new BufferedReader(new InputStreamReader(api.getInputStream())).readLine());
    }

    @Before
    public void start() {
        // Each test begins with a fresh MainActivity whose intent has no extras.
        start(null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startsInArabicWithTheUnreadCount() throws IOException {
        // Inserts one unread notification for article 3, then starts a new activity.
        View screen = notifications(3).getWindow().getDecorView();
        // One unread row gives a count of one, written with an Arabic-Indic digit.
        assertEquals("الإشعارات ١", MainActivity.item.getTitle());
        // Draws the decor view into a bitmap and saves it as target/screen.png. Native graphics
        // mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    @Test
    public void emailNews() throws IOException {
        // After the first-launch dialog is closed, the next start must show no dialog. Clearing
        // the user preferences brings it back.
        tap(activity.dialog.findViewById(R.id.ivClose));
        assertNull(start(null).dialog);
        activity.getSharedPreferences("user", 0).edit().clear().commit();
        EditText email = start(null).dialog.findViewById(R.id.etEmail);
        // Submits an empty address, a malformed one and a unique one built from nanoTime. The
        // dialog must still be open before each submit, so the first two must be rejected.
        for (String address : new String[]{"", "a@b", System.nanoTime() + "@mail.com"}) {
            assertTrue(activity.dialog.isShowing());
            email.setText(address);
            tap(activity.dialog.findViewById(R.id.buSubmit));
        }
        // The unique address must reach the server's email file, and the dialog must then be
        // closed.
        assertTrue(Files.readAllLines(Paths.get("target/emails.txt")).contains(email.getText().toString()));
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void search() {
        ApiInterface api = activity.apiInterface;
        // Swaps in a client aimed at a local port expected to refuse connections, so the search
        // must show the retry row.
        activity.apiInterface = ApiClient.getApiClient().newBuilder().baseUrl("http://127.0.0.1:1").build().create(ApiInterface.class);
        activity.searchView.setQuery("السروات", false);
        waitForApi();
        assertTrue(activity.recyclerView.getAdapter() instanceof EmptyAdapter);
        // Restores the working client before tapping the retry row, so the retry returns two
        // results.
        activity.apiInterface = api;
        tap(activity.recyclerView.getChildAt(0));
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // After a second search, the list must still have exactly one item decoration.
        activity.searchView.setQuery("م", false);
        waitForApi();
        assertEquals(1, activity.recyclerView.getItemDecorationCount());
    }

    @Test
    public void homeOpensArticleDetails() {
        // Row 0 of the latest news list opens details with articleTags manager and a non-empty
        // body.
        tap(row(0));
        assertEquals("manager", argument("articleTags"));
        assertTrue(((TextView) activity.findViewById(R.id.tvBody)).length() > 0);
        // Back must return to the latest news list.
        activity.onBackPressed();
        waitForApi();
        assertTrue(shown() instanceof LatestNewsFragment);
    }

    @Test
    public void videos() {
        tap(activity.findViewById(R.id.nvVideos));
        tap(row(0));
        // The first video starts an activity whose url extra holds iframe markup.
        assertTrue(started().getStringExtra("url").startsWith("<iframe"));
    }

    @Test
    public void category() {
        tap(activity.findViewById(R.id.nvCategory));
        // Row 1 is a category. After the reload, row 0 is its first article, which must have id 2.
        tap(row(1));
        tap(row(0));
        assertEquals("2", argument("articleId"));
    }

    @Test
    public void aboutUs() {
        tap(activity.findViewById(R.id.nvAboutUs));
        // Builds the about activity from the intent MainActivity started. The HTML loaded into its
        // youtube_view must contain the expected text.
        LoginActivity about = Robolectric.buildActivity(AboutUsActivity.class, started()).setup().get();
        assertTrue(shadowOf(about.youtube_view).getLastLoadData().data.contains("إخباري"));
    }

    @Test
    public void notifications() {
        // Stores unread notifications for articles 1 and 3, then opens the notifications list from
        // the menu.
        shadowOf(notifications(1, 3)).clickMenuItem(R.id.action_notifications);
        waitForApi();
        // The timestamp built from id 3 sorts after the one from id 1, so row 0 is article 3.
        // Opening it leaves only article 1 unread, and the title count at one.
        tap(row(0));
        assertEquals("3", argument("articleId"));
        assertEquals("الإشعارات ١", MainActivity.item.getTitle());
        // Extras without a type must open the notifications list. Adding type manager must open
        // article 1 directly and bring the count to zero.
        Intent intent = new Intent().putExtra("notification", "1").putExtra("body", "1");
        start(intent);
        assertTrue(shown() instanceof NotificationsFragment);
        start(intent.putExtra("type", "manager"));
        assertEquals("1", argument("articleId"));
        assertEquals(0, MainActivity.notificationCount);
    }

    @Test
    public void settingsOpenTheLoginPage() {
        // The settings item starts SettingsActivity, whose only child is the button that starts
        // LoginActivity.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started()).setup().get();
        tap(((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The login page must load into the web view, and the home menu item must finish the
        // activity.
        assertEquals("https://portal.example/login", shadowOf(login.youtube_view).getLastLoadedUrl());
        shadowOf(login).clickMenuItem(android.R.id.home);
        assertTrue(login.isFinishing());
    }

    @Test
    public void smartSchools() {
        // Confirming the dialog must start an intent whose data ends with the expected package id.
        tap(activity.ivSmartSchools);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(started().getDataString().endsWith("=smartschool.networl.com"));
    }

    /**
     * Ten rounds of a 100 ms sleep and a main looper drain, about one second in total. This gives
     * the real network calls on background threads time to finish and post their callbacks.
     */
    void waitForApi() {
        for (int i = 0; i < 10; i++) {
            LockSupport.parkNanos(100_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void tap(View view) {
        view.performClick();
        waitForApi();
    }

    /**
     * setup runs create, start and resume. The wait then lets the first requests finish.
     */
    MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitForApi();
        return activity;
    }

    /**
     * Clears all tables and inserts one unread row per id. Each row uses the id as both key and
     * article id, type manager, an empty title and a timestamp built from the id. The padding only
     * fits ids 1 to 9. It then starts a fresh activity so the new rows are read.
     */
    MainActivity notifications(int... articleIds) {
        AppDataBase db = AppDataBase.getAppDatabase(activity);
        db.clearAllTables();
        for (int id : articleIds)
            db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO notifications VALUES (?, ?, 'manager', '', ?, 0)",
                    new Object[]{id, id, "2026-12-0" + id + " 10:00:00"});
        return start(null);
    }

    Intent started() {
        // Returns and consumes the next intent the activity started, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    Fragment shown() {
        // The fragment currently in the frameNav container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameNav);
    }

    String argument(String name) {
        return shown().getArguments().getString(name);
    }

    View row(int position) {
        // getChildAt indexes only the visible children, so it matches the adapter position only
        // while the list is scrolled to the top.
        return ((RecyclerView) shown().getView().findViewById(R.id.recyclerView)).getChildAt(position);
    }
}
