/*
 * Adapts many unrelated callback interfaces into one class. Each constructor stores a target
 * object and a kind tag, and most interface methods switch on that kind to decide how to cast and
 * use the target. execute either posts a gzip-compressed JSON log batch over HTTP and turns the
 * reply into a transport response, or groups cursor rows into per-id sets. The other methods
 * finish work items, cancel futures, count down latches, delete sent report files, turn
 * registration bundles into ids or errors, advance a spinner, and forward store or upload work.
 * Checked exceptions escape unchecked through sneakyRethrow.
 */
package app.loading;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import codec.Encoding;

import com.github.loadingview.LoadingView;

import components.Component;
import components.ComponentHolder;

import deferred.Deferred;
import deferred.Provider;

import delivery.DeliveryContext;

import encoding.Encoder;
import encoding.EncodingException;

import events.EventSource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.JsonEncoder;

import logging.TransportLog;

import logs.LogBatch;
import logs.LogResponse;
import logs.LogResponses;

import messaging.Dispatcher;
import messaging.RegistrationRpc;
import messaging.SyncState;

import reports.Report;
import reports.ReportExecutors;
import reports.ReportSender;

import rx.TickConsumer;

import store.EventStore;
import store.StoreAction;
import store.StoreLookup;
import store.StoreMonitor;

import sync.Guard;

import tasks.Task;
import tasks.TaskContinuation;
import tasks.TaskListener;

import transport.HttpTransport;

import uploads.Rescheduler;
import uploads.Uploader;

// Single callback adapter; kind selects how the wrapped target is handled.
public final class TaskAdapter implements TickConsumer, Guard.CriticalSection, EventStore.Function, EventStore.Producer, Deferred.Handler, TaskContinuation, TaskListener, EventSource.Listener {
    /**
     * The tag is chosen by the constructor's parameter type and picks the branch in each switch.
     * For example, the Map constructor sets 8, which reaches the default branch of execute.
     */
    public final int kind;
    /**
     * Each branch casts this object to the type that its kind's constructor accepted. A method
     * called on an adapter of the wrong kind gets a ClassCastException.
     */
    public final Object target;

    /**
     * Kind 1 sends an HTTP request. Any other kind, such as 8, reads cursor rows into the Map
     * target. Any throwable, checked or not, is rethrown unchanged.
     */
    @Override
    public Object execute(Object arg) {
        try {
            switch (kind) {
                case 1:
                    {
                        HttpTransport backend = (HttpTransport) this.target;
                        HttpTransport.Request request = (HttpTransport.Request) arg;
                        Objects.requireNonNull(backend);
                        TransportLog.debug("CctTransportBackend", "Making request to: %s", request.url);
                        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                        // The connect timeout is fixed at 30 seconds, while the read timeout comes
                        // from the backend.
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(backend.readTimeout);
                        connection.setDoOutput(true);
                        // Redirects are not followed here. A 301, 302 or 307 is returned with its
                        // Location URL.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.3"));
                        // The body is gzip-compressed JSON, matching the GZIPOutputStream below,
                        // and a gzip reply is also accepted.
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept-Encoding", "gzip");
                        String apiKey = request.apiKey;
                        // The API key header is sent only when the request carries a key.
                        if (apiKey != null) {
                            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                        }
                        // Leaving this block closes the gzip stream and then the connection output
                        // before getResponseCode is called.
                        try (OutputStream outputStream = connection.getOutputStream();
                             OutputStream stream = new GZIPOutputStream(outputStream)) {
                            Encoder encoder = backend.encoder;
                            LogBatch batch = request.batch;
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                            ((JsonEncoder) encoder).encode(batch, writer);
                        } catch (ConnectException | UnknownHostException e) {
                            // Failures to reach the host become a 500 response with no redirect
                            // and zero wait.
                            TransportLog.logTag("CctTransportBackend");
                            return new HttpTransport.Response(500, null, 0L);
                        } catch (EncodingException | IOException e) {
                            // Encoding and other write failures become a 400 response.
                            // ConnectException and UnknownHostException are IOExceptions, but the
                            // earlier clause catches them, so only other I/O failures land here.
                            TransportLog.logTag("CctTransportBackend");
                            return new HttpTransport.Response(400, null, 0L);
                        }
                        int responseCode = connection.getResponseCode();
                        TransportLog.logTag("CctTransportBackend");
                        connection.getHeaderField("Content-Type");
                        TransportLog.logTag("CctTransportBackend");
                        connection.getHeaderField("Content-Encoding");
                        TransportLog.logTag("CctTransportBackend");
                        // Redirect codes skip body parsing. Any other code except 200 returns with
                        // no URL and zero wait; for example, a 503 gives Response(503, null, 0).
                        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                            if (responseCode != 200) {
                                return new HttpTransport.Response(responseCode, null, 0L);
                            }
                            // The reply is decompressed only when the server labels it gzip. The
                            // parsed waitMillis becomes the response's wait time.
                            try (InputStream inputStream = connection.getInputStream();
                                 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                         ? new GZIPInputStream(inputStream)
                                         : inputStream) {
                                long waitMillis = ((LogResponse) LogResponses.parse(new BufferedReader(new InputStreamReader(stream)))).waitMillis;
                                return new HttpTransport.Response(responseCode, null, waitMillis);
                            }
                        }
                        // A redirect needs a Location value to build the URL. If that value is
                        // absent or malformed, new URL throws, and the exception escapes through
                        // sneakyRethrow.
                        String location = connection.getHeaderField("Location");
                        return new HttpTransport.Response(responseCode, new URL(location), 0L);
                    }
                default:
                    {
                        // Column 0 is read as the id, and columns 1 and 2 as the entry's strings.
                        // Rows that share an id are added to the same set; for example, two rows
                        // with id 5 both go into the set under key 5.
                        Map map = (Map) this.target;
                        Cursor cursor = (Cursor) arg;
                        Encoding encoding = EventStore.defaultEncoding;
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(0);
                            Set set = (Set) map.get(id);
                            if (set == null) {
                                // A set is created the first time an id is seen. Both get and put
                                // box the long the same way, so later rows with that id find it
                                // again.
                                set = new HashSet<>();
                                map.put(id, set);
                            }
                            set.add(new EventStore.Entry(cursor.getString(1), cursor.getString(2), null));
                        }
                        // The result is delivered only through the map, so this branch always
                        // returns null.
                        return null;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public void onTick(Object arg) {
        // The tick value is cast but not read, so every tick advances the view by the same fixed
        // step.
        LoadingView loadingView = (LoadingView) this.target;
        Long millis = (Long) arg;
        Intrinsics.checkNotNullParameter(loadingView, "this$0");
        // angle steps by 10 and resets to 0 on reaching 360, and turns counts each reset; starting
        // at 0, the 36th tick returns angle to 0 and adds one to turns.
        if ((loadingView.angle += 10) >= 360) {
            loadingView.angle = 0;
            loadingView.turns++;
        }
        // postInvalidate may be called off the UI thread, so the redraw is queued whichever thread
        // delivers the tick.
        loadingView.postInvalidate();
    }

    /**
     * Kind 13 finishes the work item. Every other kind treats the target as a ScheduledFuture and
     * cancels it without interrupting a run already in progress.
     */
    @Override
    public void onTaskComplete(Task task) {
        switch (kind) {
            case 13:
                {
                    Dispatcher.WorkItem item = (Dispatcher.WorkItem) this.target;
                    int flags = SyncState.flags;
                    item.finish();
                    return;
                }
            default:
                {
                    ((ScheduledFuture) this.target).cancel(false);
                    return;
                }
        }
    }

    /**
     * Kind 10 reports whether a crash report was sent, and kind 11 releases a latch. Any other
     * kind, such as 12, converts a registration reply bundle into a token or throws an
     * IOException.
     */
    @Override
    public Object getResult(Task task) {
        try {
            switch (kind) {
                case 10:
                    {
                        Objects.requireNonNull((ReportSender) this.target);
                        boolean sent;
                        // On success, the report's file is deleted and true is returned even if
                        // the delete fails. On failure, false is returned and the task's exception
                        // is not rethrown.
                        if (task.isSuccessful()) {
                            Report report = (Report) task.getResult();
                            report.prepare();
                            Log.isLoggable("FirebaseCrashlytics", 3);
                            File file = report.getFile();
                            boolean deleted = file.delete();
                            file.getPath();
                            if (deleted) {
                                Log.isLoggable("FirebaseCrashlytics", 3);
                            }
                            sent = true;
                        } else {
                            task.getException();
                            sent = false;
                        }
                        return sent;
                    }
                case 11:
                    {
                        CountDownLatch latch = (CountDownLatch) this.target;
                        ExecutorService executor = ReportExecutors.executor;
                        // The latch is counted down once whatever the task's outcome, so a waiter
                        // is released after success or failure alike.
                        latch.countDown();
                        return null;
                    }
                default:
                    {
                        Objects.requireNonNull((RegistrationRpc) this.target);
                        Bundle bundle = (Bundle) task.getResult(IOException.class);
                        // A null bundle means no reply and is reported as SERVICE_NOT_AVAILABLE.
                        if (bundle == null) {
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                        // The keys are checked in order: registration_id, then unregistered, then
                        // error. For example, a bundle holding only error=RST throws
                        // INSTANCE_ID_RESET, error=X throws IOException("X"), and a bundle with
                        // none of the three keys throws SERVICE_NOT_AVAILABLE.
                        String result = bundle.getString("registration_id");
                        if (result == null) {
                            result = bundle.getString("unregistered");
                            if (result == null) {
                                String error = bundle.getString("error");
                                if ("RST".equals(error)) {
                                    throw new IOException("INSTANCE_ID_RESET");
                                }
                                if (error != null) {
                                    throw new IOException(error);
                                }
                                bundle.toString();
                                new Throwable();
                                throw new IOException("SERVICE_NOT_AVAILABLE");
                            }
                        }
                        return result;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    @Override
    public void onComplete(Provider provider) {
        ComponentHolder holder = (ComponentHolder) this.target;
        Objects.requireNonNull(holder);
        Log.isLoggable("FirebaseCrashlytics", 3);
        // Stores whatever the provider returns in the holder's component field through its set
        // method.
        holder.component.set((Component) provider.get());
    }

    /**
     * Kind 2 returns a store lookup and kind 4 returns an action's result. Kind 3 runs event store
     * processing and returns null. Any other kind, such as 5, reschedules every loaded delivery
     * context.
     */
    @Override
    public Object fetch() {
        switch (kind) {
            case 2:
                return ((StoreLookup) this.target).lookup();
            case 3:
                ((Uploader) this.target).eventStore.process();
                return null;
            case 4:
                return ((StoreAction) this.target).perform();
            default:
                {
                    Rescheduler rescheduler = (Rescheduler) this.target;
                    // Each context is scheduled in turn with 1 as the second argument, so an empty
                    // list schedules nothing.
                    for (DeliveryContext context : rescheduler.store.loadContexts()) {
                        rescheduler.scheduler.schedule(context, 1);
                    }
                    return null;
                }
        }
    }

    /**
     * Each overload pairs a target type with a fixed kind number, so the argument's compile-time
     * type picks the branch taken later.
     */
    public TaskAdapter(SQLiteDatabase target) { kind = 7; this.target = target; }

    public TaskAdapter(sqlite.helper.SimpleSqliteQuery target) { kind = 15; this.target = target; }

    public TaskAdapter(EventSource target) { kind = 16; this.target = target; }

    public TaskAdapter(LoadingView target) { kind = 0; this.target = target; }

    public TaskAdapter(Map target) { kind = 8; this.target = target; }

    public TaskAdapter(CountDownLatch target) { kind = 11; this.target = target; }

    public TaskAdapter(ScheduledFuture target) { kind = 14; this.target = target; }

    public TaskAdapter(HttpTransport target) { kind = 1; this.target = target; }

    public TaskAdapter(ComponentHolder target) { kind = 9; this.target = target; }

    public TaskAdapter(Uploader target) { kind = 3; this.target = target; }

    public TaskAdapter(Rescheduler target) { kind = 5; this.target = target; }

    public TaskAdapter(Dispatcher.WorkItem target) { kind = 13; this.target = target; }

    public TaskAdapter(RegistrationRpc target) { kind = 12; this.target = target; }

    public TaskAdapter(StoreAction target) { kind = 4; this.target = target; }

    public TaskAdapter(StoreLookup target) { kind = 2; this.target = target; }

    public TaskAdapter(StoreMonitor target) { kind = 6; this.target = target; }

    public TaskAdapter(ReportSender target) { kind = 10; this.target = target; }

    /**
     * The cast to an inferred unchecked type lets a checked Throwable be thrown without being
     * declared. The method never actually returns, and callers write throw before the call only to
     * satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
