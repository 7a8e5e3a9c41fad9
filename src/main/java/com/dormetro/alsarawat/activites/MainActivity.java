/*
 * Runs the main screen, where a bottom navigation bar swaps fragments into one container and the
 * toolbar holds a notifications item and a search view. onCreate sets the language and layout,
 * then initScreen opens the database and counts unread notifications. It may show a one-time email
 * sign-up dialog, loads the home fragment and handles notification extras from the launch intent.
 * Typing in the search view calls loadData, which keeps one search request alive at a time and
 * fills the RecyclerView through initAdapter. The unread count and the menu item are static, so
 * updateMenuCount can refresh the title with only a Context.
 */
package com.dormetro.alsarawat.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.dormetro.alsarawat.R;
import com.dormetro.alsarawat.adapters.EmptyAdapter;
import com.dormetro.alsarawat.adapters.GenericRecyclerAdapter;
import com.dormetro.alsarawat.database.AppDataBase;
import com.dormetro.alsarawat.fragment.CategoryFragment;
import com.dormetro.alsarawat.fragment.LatestNewsFragment;
import com.dormetro.alsarawat.fragment.LiveVideoArticleFragment;
import com.dormetro.alsarawat.fragment.NotificationsFragment;
import com.dormetro.alsarawat.model.Article;
import com.dormetro.alsarawat.utilities.BottomNavigationBehavior;
import com.dormetro.alsarawat.utilities.Common;
import com.dormetro.alsarawat.utilities.MyDividerItemDecoration;
import com.dormetro.alsarawat.utilities.UserPreferences;
import com.dormetro.alsarawat.webservice.ApiClient;
import com.dormetro.alsarawat.webservice.ApiInterface;
import com.dormetro.alsarawat.webservice.ApiResponse;
import com.dormetro.alsarawat.webservice.BaseResponse;
import com.squareup.picasso.Picasso;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements EmptyAdapter.TryAgainClickListener {

    DrawerLayout drawer;
    Toolbar mToolbar;
    TextView mainTitle;
    CoordinatorLayout container;

    View layout_search;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    GenericRecyclerAdapter<Article> adapter;
    SwipeRefreshLayout swipeContainer;
    boolean isFinalized = true;

    ApiInterface apiInterface;
    /**
     * Holds the latest search request so loadData can cancel it before starting another.
     */
    Call<ApiResponse.ArticlesResponse> call;
    ProgressDialog mDialog;
    AlertDialog dialog;

    /**
     * Seeded in initScreen from the unread rows and lowered by one in checkNotifications;
     * updateMenuCount writes it into the menu title.
     */
    public static int notificationCount = 0;
    /**
     * Set in onCreateOptionsMenu and null until the menu exists, which updateMenuCount checks
     * before using it.
     */
    public static MenuItem item;
    SearchView searchView;

    AppDataBase db;

    ImageView ivSmartSchools;
    /**
     * Name and package handed to Common.openApp by the positive button of the dialog built in
     * initSearchScreen.
     */
    String appName = "Smart Schools";
    String packageName = "smartschool.networl.com";

    /**
     * Each handled id either replaces the fragment container or starts an activity, then returns
     * true so the tapped item shows as selected; any other id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {

                case R.id.nvHome:
                    startFragment(new LatestNewsFragment());
                    return true;

                case R.id.nvVideos:
                    startFragment(new LiveVideoArticleFragment());
                    return true;

                case R.id.nvAboutUs:
                    startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                    return true;

                case R.id.nvCategory:
                    startFragment(new CategoryFragment());
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets compat widgets use vector drawables referenced from resources on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Common.initLanguage(this, "ar");

        setContentView(R.layout.activity_main);

        initScreen();

        // Search
        initSearchScreen();
    }


    private void initScreen() {
        mToolbar = findViewById(R.id.toolbar);
        mainTitle = findViewById(R.id.mainTitle);
        container = findViewById(R.id.container);

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        setSupportActionBar(mToolbar);
        db = AppDataBase.getAppDatabase(this);
        // Only the number of rows returned by loadUnReading(false) is kept, as the starting value
        // of notificationCount.
        notificationCount = db.notificationsDao().loadUnReading(false).size();


        // The sign-up dialog appears on every launch until it is closed or a valid email is
        // submitted, since only those two paths clear the first-launch flag.
        if (UserPreferences.isFirstTimeLaunch(this))
            pushEmailNewsDialog();

        // The home fragment is committed before checkNotifications, so a NotificationsFragment
        // started there is stacked above it.
        startFragment(new LatestNewsFragment());

        checkNotifications();

        BottomNavigationView navigation = findViewById(R.id.navigationBottom);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // To Hide bottomBar
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        // The cast requires the navigation view to be a direct child of a CoordinatorLayout; the
        // behavior is attached through those layout params.
        layoutParams.setBehavior(new BottomNavigationBehavior());
    }

    private void initSearchScreen() {

        layout_search = findViewById(R.id.layout_search);

        progressBar = findViewById(R.id.progressBar);
        container = findViewById(R.id.container);
        swipeContainer = findViewById(R.id.swipeContainer);
        recyclerView = findViewById(R.id.recyclerView);


        ivSmartSchools = findViewById(R.id.ivSmartSchools);
        // The click builds a dialog whose positive button calls Common.openApp with appName and
        // packageName.
        ivSmartSchools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                TextView title = new TextView(MainActivity.this);
                title.setText("شبكة المدارس الذكية");
                title.setBackgroundColor(Color.DKGRAY);
                title.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.WHITE);
                title.setTextSize(14);
                builder.setMessage("اذا كنت مشترك فى خدمة المدرسة الذكية أضغط بدء التطبيق الأن لأدارة مهامك الدراسية");
                builder.setPositiveButton("بدء التطبيق", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Common.openApp(MainActivity.this, appName, packageName);
                    }
                });

                builder.create().show();
            }
        });

    }

    // Search articles
    public void loadData(String query) {

        // Cancelling the previous call makes its onFailure see isCanceled, so a stale search
        // neither fills the list nor shows the retry view.
        if (call != null)
            call.cancel();
        call = apiInterface.search(query);
        call.enqueue(new Callback<ApiResponse.ArticlesResponse>() {
            @Override
            public void onResponse(Call<ApiResponse.ArticlesResponse> call, Response<ApiResponse.ArticlesResponse> response) {
                // The progress bar is hidden on every response, before any check on it.
                progressBar.setVisibility(View.GONE);
                // Common.checkResponse judges the HTTP code; when it returns false the callback
                // stops here.
                if (!Common.checkResponse(response.code(), container, MainActivity.this))
                    return;
                // The body carries its own code, and only 200 rebuilds the adapter and adds
                // inner.data, so each result set replaces the previous list instead of extending
                // it.
                if (response.body().getCode() == 200) {
                    initAdapter(recyclerView);
                    adapter.addAll(response.body().inner.data);
                } else {
                    Snackbar.make(container, getString(R.string.unknown_error), Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse.ArticlesResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // The retry view appears only for a call that was not cancelled and that
                // Common.isConnectionError accepts; its try-again button leads back to
                // emptyTryAgain.
                if (!call.isCanceled() && Common.isConnectionError(t, container, MainActivity.this)) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    recyclerView.setAdapter(new EmptyAdapter(MainActivity.this, 1,
                            MainActivity.this, ""));
                }
            }
        });
    }

    public GenericRecyclerAdapter<Article> initAdapter(RecyclerView recyclerView) {

        // A new adapter is built on every call and stored in the adapter field in place of the old
        // one.
        adapter = new GenericRecyclerAdapter<Article>(this, new GenericRecyclerAdapter.OnViewHolderClick<Article>() {

            @Override
            public void onClick(View view, int pos, Article value) {
                // Articles with a video open LoginActivity with the video string as the "url"
                // extra, which that screen renders as HTML; others go to the notification screen
                // as type "manager" when a user id is present and "tag" otherwise.
                if (value.getVideo() != null) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("url", value.getVideo()));
                    return;
                }
                Common.startNotificationScreen(MainActivity.this, value.getUser_id() != null ? "manager" : "tag",
                        value.getId(), value.getTitle());
            }
        }) {
            @Override
            protected View createView(Context context, ViewGroup parent, int viewType) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                return inflater.inflate(R.layout.list_item_one, parent, false);
            }

            @Override
            protected void bindView(Article value, ViewHolder viewHolder, int pos) {
                // A null item binds nothing.
                if (value != null) {
                    ImageView thumbnail = (ImageView) viewHolder.getView(R.id.ivArticle);
                    TextView tvTitle = (TextView) viewHolder.getView(R.id.tvTitle);
                    TextView tvTime = (TextView) viewHolder.getView(R.id.tvTime);

                    tvTitle.setText(value.getTitle());
                    tvTime.setText(Common.timeParsing(value.getCreated_at()));

                    // The article's image path is appended to a fixed storage prefix; Picasso
                    // shows holder2 while loading and resizes the result to 250 by 250 pixels.
                    Picasso.with(getContext())
                            .load("http://portal.example/storage/" + value.getImage())
                            .placeholder(R.drawable.holder2)
                            .resize(250, 250)

                            .into(thumbnail);
                }
            }
        };

        recyclerView.setAdapter(adapter);

        // initAdapter runs after every successful search on the same RecyclerView, so the count
        // check adds the divider only once instead of stacking another each time.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new MyDividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        return adapter;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Stores the notifications item in the static field and writes notificationCount into its
        // title straight away.
        item = menu.findItem(R.id.action_notifications);
        updateMenuCount(this);


        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView apply its default submit action; results
                // come from the text-change handler below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each non-empty change starts a new request, and loadData cancels the one before
                // it; clearing the text leaves the last results showing.
                if (newText.length() != 0) {
                    layout_search.setVisibility(View.VISIBLE);
                    loadData(newText);
                }
                return false;
            }
        });

        searchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the search view leaves the window, the results panel is hidden.
                layout_search.setVisibility(View.GONE);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the notifications and settings ids are acted on here; every id, those two included,
        // then goes to the superclass, whose return value is used.
        switch (item.getItemId()) {

            case R.id.action_notifications:
                startFragment(new NotificationsFragment());
                break;

            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces whatever frameNav holds. Every fragment except LatestNewsFragment is added to the
     * back stack, so Back returns to the previous screen while the home fragment stays at the
     * base.
     */
    public void startFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameNav, fragment);

        if (!(fragment instanceof LatestNewsFragment))
            ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Acts only when the launch intent has a "notification" extra. With a "type" extra, it opens
     * the item, marks it read by the "body" id and lowers the count and badges. Without "type", it
     * shows the notifications list. The "body" extra must hold a decimal integer for parseInt; for
     * example "42" marks row 42 as read.
     */
    private void checkNotifications() {
        String id = getIntent().getStringExtra("notification");
        if (id != null) {
            String type = getIntent().getStringExtra("type");
            String articleId = getIntent().getStringExtra("body");
            String articleTitle = getIntent().getStringExtra("title");
            if (type != null) {
                Common.startNotificationScreen(this, type, articleId, articleTitle);
                // update status of notifications to be reading
                db.notificationsDao().setReading(true, Integer.parseInt(articleId));
                // The count drops by one, so 3 unread becomes 2, and that same value goes to the
                // menu title and the launcher badge.
                notificationCount--;
                updateMenuCount(this);
                ShortcutBadger.applyCount(this, notificationCount);
                // applyCountOrThrow reports badge failures as ShortcutBadgeException, which is
                // only printed so the screen keeps loading.
                try {
                    ShortcutBadger.applyCountOrThrow(this, notificationCount);
                } catch (ShortcutBadgeException e) {
                    e.printStackTrace();
                }
            } else {
                startFragment(new NotificationsFragment());
            }
        }
    }

    private void pushEmailNewsDialog() {
        // Inflated with a null parent because the dialog supplies the window.
        View view = getLayoutInflater().inflate(R.layout.layout_message_email_news, null);

        final EditText etEmail = view.findViewById(R.id.etEmail);
        Button buSubmit = view.findViewById(R.id.buSubmit);
        ImageView ivClose = view.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without an address also clears the first-launch flag, so the dialog does
                // not come back.
                dialog.dismiss();
                UserPreferences.setFirstTimeLaunch(MainActivity.this, false);
            }
        });

        buSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in two steps. An empty trimmed address gets the required error,
                // so input of only spaces fails here. Only a non-empty address is then tested
                // against Patterns.EMAIL_ADDRESS.
                String email = etEmail.getText().toString().trim();
                boolean checkEmail = true;

                if (email.isEmpty()) {
                    etEmail.setError(getString(R.string.email_is_required));
                    checkEmail = false;
                } else {
                    etEmail.setError(null);
                }

                if (checkEmail) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        etEmail.setError(getString(R.string.invalid_email));
                        checkEmail = false;
                    }
                }

                if (checkEmail) {
                    // The dialog closes and the flag is cleared as soon as the request is queued,
                    // whatever its result.
                    subscribeToEmailNews(etEmail.getText().toString());
                    UserPreferences.setFirstTimeLaunch(MainActivity.this, false);
                    dialog.dismiss();
                }

            }
        });

        dialog = new AlertDialog.Builder(this).setView(view).create();
        // Not cancelable, so Back and outside taps cannot dismiss it; only the close icon or a
        // valid submit does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void subscribeToEmailNews(String email) {
        // mDialog is created here and dismissed in both callbacks.
        mDialog = Common.createProgressDialog(MainActivity.this);
        apiInterface.subscribeToEmailNews(email).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                mDialog.dismiss();
                // Only the HTTP code is checked; the response body is not read.
                if (!Common.checkResponse(response.code(), container, MainActivity.this))
                    return;
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A connection error adds a snackbar, and the exception message is shown as a
                // toast on every failure.
                if (Common.isConnectionError(t, container, MainActivity.this)) {
                    Common.showSnackBarError(MainActivity.this, container,
                            getString(R.string.no_internet_connection));
                }
                Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void emptyTryAgain(ProgressBar progress) {
        progress.setVisibility(View.VISIBLE);
        loadData(searchView.getQuery().toString());
    }

    @Override
    protected void onResume() {
        // The language is applied again before super.onResume each time the activity returns to
        // the front.
        Common.initLanguage(this, "ar");
        super.onResume();
    }


    /**
     * Fills the notifications_count string with notificationCount; nothing happens until
     * onCreateOptionsMenu has set item.
     */
    public static void updateMenuCount(final Context context) {
        if (item != null)
            item.setTitle(context.getString(R.string.notifications_count, notificationCount));
    }

}
