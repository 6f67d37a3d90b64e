/*
 * Exercises helper classes the app carries beside its screens, mostly through TaskAdapter and
 * MixedAdapter, which act according to the object they are given or the field used. Each test
 * feeds real inputs, such as a MatrixCursor, a loopback HttpServer, a temporary file, an on-disk
 * SQLite database or a Parcel, and checks the exact values that come back. The Android classes
 * used here, such as Bundle, Parcel, Base64 and JsonReader, run on Robolectric's runtime, reached
 * through RuntimeEnvironment.
 */
package com.follownix.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.JsonReader;

import com.github.loadingview.LoadingView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.api.Scope;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.icons.MaskingTransformation;
import app.icons.MixedAdapter;
import app.loading.TaskAdapter;
import app.pool.SynchronizedPool;
import app.sqlite.FrameworkSqliteDatabase;
import components.Component;
import components.ComponentHolder;
import delivery.DeliveryContext;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import logs.LogBatch;
import messaging.Dispatcher;
import messaging.RegistrationRpc;
import model.ThreadInfo;
import reports.Report;
import reports.ReportSender;
import sqlite.helper.SqliteOpenHelper;
import store.EventStore;
import store.StoreAction;
import store.StoreLookup;
import tasks.PendingTask;
import tasks.Task;
import transport.DestinationImpl;
import transport.HttpTransport;
import uploads.Rescheduler;
import uploads.Uploader;
import util.PriorityMapping;

public class LibraryHelpersTest extends ShopTestCase {
    /**
     * One TaskAdapter type covers three jobs here: counting animation ticks on a LoadingView,
     * grouping cursor rows into a map, and sending a log batch through HttpTransport.
     */
    @Test
    public void taskAdapterTicksGroupsRowsAndPostsABatch() throws Exception {
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication(), null);
        TaskAdapter ticks = new TaskAdapter(view);
        // After 37 ticks the view reports one full turn and an angle of 10.
        for (int i = 0; i < 37; i++) {
            ticks.onTick(0L);
        }
        assertEquals(10, view.angle);
        assertEquals(1, view.turns);

        MatrixCursor rows = new MatrixCursor(new String[]{"id", "name", "value"});
        rows.addRow(new Object[]{1, "a", "x"});
        rows.addRow(new Object[]{2, "b", "y"});
        // Ids 1, 2, 1 group into two entries under 1 (a and c) and one under 2, whose value column
        // gives y; the id column becomes the Long map key.
        rows.addRow(new Object[]{1, "c", "z"});
        Map<Long, Set<EventStore.Entry>> groups = new HashMap<>();
        new TaskAdapter(groups).execute(rows);
        rows.close();
        assertEquals(2, groups.get(1L).size());
        assertEquals("y", groups.get(2L).iterator().next().value);

        List<String> received = new ArrayList<>();
        // Port 0 lets the system choose a free loopback port, read back later through getAddress.
        HttpServer backend = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.createContext("/log", exchange -> {
            // The handler gunzips the request body, so the later check on its text also proves the
            // transport compresses what it sends.
            received.add(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes()));
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // Length 0 makes HttpServer send the body chunked, and it is gzip-compressed, so 42
            // can only be read after the transport decompresses it.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write("{\"nextRequestWaitMillis\": 42}".getBytes());
            }
        });
        backend.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1/log");
            // Sends 302 with -1, meaning no body, plus a Location header; the test expects the
            // transport to return the redirect rather than follow it.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        backend.start();
        try {
            String base = "http://127.0.0.1:" + backend.getAddress().getPort();
            TaskAdapter transport = new TaskAdapter(new HttpTransport(5000));
            LogBatch batch = new LogBatch(List.of("started", "paid"));
            // A Request takes a URL, the batch and a key; the result comes back as Object and is
            // cast.
            HttpTransport.Response sent = (HttpTransport.Response) transport.execute(new HttpTransport.Request(new URL(base + "/log"), batch, "key"));
            assertEquals(200, sent.code);
            assertEquals(42, sent.waitMillis);
            // Two events become one JSON object with an events array, in the order given.
            assertEquals("{\"events\":[\"started\",\"paid\"]}", received.get(0));
            // The same transport sends again, this time with a null key.
            HttpTransport.Response moved = (HttpTransport.Response) transport.execute(new HttpTransport.Request(new URL(base + "/moved"), batch, null));
            assertEquals(302, moved.code);
            // The Location value is parsed into a URL on the response.
            assertEquals(new URL("http://127.0.0.1/log"), moved.redirect);
        } finally {
            backend.stop(0);
        }
    }

    /**
     * Covers the TaskAdapter forms that react to a finished Task, which takes a result and an
     * exception, plus the fetch forms used with the event store.
     */
    @Test
    public void taskAdapterFinishesCancelsDeletesCountsAndReadsRegistrations() throws Exception {
        Dispatcher.WorkItem item = new Dispatcher.WorkItem();
        // Completing any task marks the wrapped work item finished.
        new TaskAdapter(item).onTaskComplete(new Task<>(null, null));
        assertTrue(item.finished);
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // The job is an hour away, so it is still pending and only the adapter can have cancelled
        // it.
        ScheduledFuture<?> future = executor.schedule(() -> { }, 1, TimeUnit.HOURS);
        new TaskAdapter(future).onTaskComplete(new Task<>(null, null));
        assertTrue(future.isCancelled());
        executor.shutdown();

        File file = File.createTempFile("report", ".json");
        Report report = new Report(file);
        // A successful task holding the report yields true, deletes its file and marks it
        // prepared.
        assertEquals(true, new TaskAdapter(new ReportSender()).getResult(new Task<>(report, null)));
        assertFalse(file.exists());
        assertTrue(report.prepared);
        // A task carrying an exception yields false instead of throwing.
        assertEquals(false, new TaskAdapter(new ReportSender()).getResult(new Task<>(null, new IOException("offline"))));
        CountDownLatch latch = new CountDownLatch(1);
        // Reading the result counts the latch down from 1 to 0.
        new TaskAdapter(latch).getResult(new Task<>(null, null));
        assertEquals(0, latch.getCount());

        TaskAdapter registration = new TaskAdapter(new RegistrationRpc());
        Bundle bundle = new Bundle();
        bundle.putString("registration_id", "token-1");
        // A bundle with registration_id yields that value as the result.
        assertEquals("token-1", registration.getResult(new Task<>(bundle, null)));
        Bundle reset = new Bundle();
        reset.putString("error", "RST");
        // An error value of RST is thrown as an IOException with the message INSTANCE_ID_RESET.
        assertEquals("INSTANCE_ID_RESET", assertThrows(IOException.class, () -> registration.getResult(new Task<>(reset, null))).getMessage());
        // A bundle with neither key throws SERVICE_NOT_AVAILABLE, and a task's own exception is
        // rethrown with its message kept.
        assertEquals("SERVICE_NOT_AVAILABLE", assertThrows(IOException.class, () -> registration.getResult(new Task<>(new Bundle(), null))).getMessage());
        assertEquals("offline", assertThrows(IOException.class, () -> registration.getResult(new Task<>(null, new IOException("offline")))).getMessage());

        ComponentHolder holder = new ComponentHolder();
        Component component = new Component("crash");
        // The holder gets the very instance the supplier returned.
        new TaskAdapter(holder).onComplete(() -> component);
        assertSame(component, holder.component.get());

        // Lookups and actions pass straight through: fetch returns what the lambda returns.
        StoreLookup lookup = () -> "found";
        assertEquals("found", new TaskAdapter(lookup).fetch());
        StoreAction action = () -> 7;
        assertEquals(7, new TaskAdapter(action).fetch());
        EventStore store = new EventStore();
        store.entries.add(new EventStore.Entry("a", "b", null));
        // One stored entry leads to one send, counted in sent.
        new TaskAdapter(new Uploader(store)).fetch();
        assertEquals(1, store.sent);
        store.contexts.add(new DeliveryContext("cct"));
        List<String> scheduled = new ArrayList<>();
        // The scheduler is called with the stored delivery context and attempt 1, joined here as
        // cct1.
        new TaskAdapter(new Rescheduler(store, (context, attempt) -> scheduled.add(context.destination + attempt))).fetch();
        assertEquals(List.of("cct1"), scheduled);
    }

    /**
     * Covers the MixedAdapter fields: a cursor converter for destinations, the installer name read
     * from the package manager, a JSON reader for thread records, and a task continuation.
     */
    @Test
    public void mixedAdapterReadsDestinationsTheInstallerAndThreads() throws Exception {
        MatrixCursor rows = new MatrixCursor(new String[]{"id", "name", "priority", "extras"});
        // Extras arrive Base64-encoded in the cursor and come back as raw bytes; a null cell stays
        // null.
        rows.addRow(new Object[]{1, "cct", 2, Base64.encodeToString("hi".getBytes(), 0)});
        rows.addRow(new Object[]{2, "log", 0, null});
        List<DestinationImpl> destinations = (List<DestinationImpl>) MixedAdapter.cursorAdapter.convert(rows);
        rows.close();
        // Priority 2 maps to PriorityMapping.HIGHEST.
        assertEquals(PriorityMapping.HIGHEST, destinations.get(0).priority);
        assertEquals("hi", new String(destinations.get(0).extras));
        assertNull(destinations.get(1).extras);

        // With no installer recorded, the result is the empty string, not null.
        assertEquals("", MixedAdapter.installerAdapter.extract(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(RuntimeEnvironment.getApplication().getPackageName(), "com.android vending/x");
        // Spaces and slashes become underscores while dots stay.
        assertEquals("com.android_vending_x", MixedAdapter.installerAdapter.extract(RuntimeEnvironment.getApplication()));

        // The unknown extra key is skipped, and each frame is read as a Map.
        ThreadInfo thread = (ThreadInfo) MixedAdapter.jsonAdapter.read(new JsonReader(new StringReader(
                "{\"name\": \"main\", \"importance\": 4, \"extra\": [1], \"frames\": [{\"symbol\": \"run\", \"pc\": 12}]}")));
        assertEquals("main", thread.name);
        assertEquals("run", ((Map) thread.frames.get(0)).get("symbol"));
        // With importance and frames both absent, the reader throws one IllegalStateException
        // naming both, in that order.
        assertEquals("Missing required properties: importance frames", assertThrows(IllegalStateException.class,
                () -> MixedAdapter.jsonAdapter.read(new JsonReader(new StringReader("{\"name\": \"main\"}")))).getMessage());
        // The continuation yields -1 for this pending task.
        assertEquals(-1, MixedAdapter.taskAdapter.then(new PendingTask<>("x", null)));
    }

    /**
     * Writes a value to a fresh parcel and reads it back through the given creator.
     */
    private static <T> T parcelled(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed; without it, reading would start after the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Round-trips the sign-in classes through Parcel and checks, field by field, what their
     * creators read back.
     */
    @Test
    public void theParcelCreatorsReadBackWhatTheSignInClassesWrote() {
        ArrayList<Scope> scopes = new ArrayList<>(List.of(new Scope("profile"), new Scope("email")));
        GoogleSignInAccount account = new GoogleSignInAccount(3, "id-1", null, "sara@example.org", "Sara", Uri.parse("https://x.example/p.png"),
                "auth", 99L, "obf", scopes, "Sara", "Karimi");
        GoogleSignInAccount back = parcelled(account, GoogleSignInAccount.CREATOR);
        // The first nine fields survive unchanged.
        assertEquals(Arrays.asList(account.fields).subList(0, 9), Arrays.asList(back.fields).subList(0, 9));
        // The scopes list keeps its order, so email is still second.
        assertEquals("email", ((Scope) ((List) back.fields[9]).get(1)).scopeUri);
        // Index 11 holds the last constructor value.
        assertEquals("Karimi", back.fields[11]);

        SignInAccount signIn = parcelled(new SignInAccount("sara@example.org", account, "user-7"), SignInAccount.CREATOR);
        assertEquals("user-7", signIn.userId);
        // The nested account is restored along with the user id.
        assertEquals("sara@example.org", signIn.account.getEmail());

        Bundle settings = new Bundle();
        settings.putString("k", "v");
        GoogleSignInOptions options = new GoogleSignInOptions(1, scopes, new Account("sara", "com.google"), true, false, true, "client", null,
                GoogleSignInOptions.extensionsByType(new ArrayList<>(List.of(new GoogleSignInOptionsExtensionParcelable(5, settings)))), "session");
        GoogleSignInOptions optionsBack = parcelled(options, GoogleSignInOptions.CREATOR);
        // fields[2] restores the account, and indexes 3 to 6 hold the three booleans and the
        // client string in order.
        assertEquals(new Account("sara", "com.google"), optionsBack.fields[2]);
        assertEquals(List.of(true, false, true, "client"), Arrays.asList(optionsBack.fields).subList(3, 7));
        // Extensions are found again by their type, 5, and keep their bundle.
        assertEquals("v", optionsBack.extensions.get(5).bundle.getString("k"));
        // Scope "a" sorts before "b".
        assertEquals(-1, new app.signin.parcel.ScopeComparator().compare(new Scope("a"), new Scope("b")));
    }

    /**
     * Covers the SQLite wrapper, the helper's file deletion, the object pool and the masking
     * transformation.
     */
    @Test
    public void theSqliteFilesQueryAndDeleteRealFilesAndThePoolAndMaskWork() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "events.db");
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE events (name TEXT)");
        database.execSQL("INSERT INTO events VALUES ('paid'), ('started')");
        // The query runs against the real database file; ORDER BY name puts paid before started.
        try (Cursor cursor = new FrameworkSqliteDatabase(database).query("SELECT name FROM events ORDER BY name")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("paid", cursor.getString(0));
        }
        new FrameworkSqliteDatabase(database).close();
        // onUpgrade is given an empty body, since no upgrade runs here.
        SqliteOpenHelper.Callback callback = new SqliteOpenHelper.Callback(1) {
            @Override
            public void onUpgrade(sqlite.helper.SqliteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The in-memory name and a blank path are both ignored, so the file is still there
        // afterwards.
        callback.deleteDatabase(":MEMORY:");
        callback.deleteDatabase("  ");
        assertTrue(file.exists());
        // A real path deletes the file.
        callback.deleteDatabase(file.getPath());
        assertFalse(file.exists());

        // A pool of size 1: acquiring from it empty gives null, the first release fits, a second
        // is refused, and acquire then returns the first.
        SynchronizedPool<String> pool = new SynchronizedPool<>(1);
        assertNull(pool.acquire());
        assertTrue(pool.release("a"));
        assertFalse(pool.release("b"));
        assertEquals("a", pool.acquire());

        // Every character of secret shows as *, six in all, and a slice from 1 to 3 masks to two.
        CharSequence masked = new MaskingTransformation().getTransformation("secret", null);
        assertEquals("******", new StringBuilder(masked).toString());
        assertEquals("**", new StringBuilder(masked.subSequence(1, 3)).toString());
    }
}
