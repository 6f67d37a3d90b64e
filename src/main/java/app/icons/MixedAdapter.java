/*
 * Adapters for several unrelated callback interfaces. They turn database cursor rows into
 * transport destinations, read the app's installer package name, handle a messaging token fetch
 * result, continue a task, and parse one thread entry of a JSON report. No method reads anything
 * set by the constructor, so each shared instance behaves the same whichever role it fills.
 */
package app.icons;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import kotlin.jvm.internal.Intrinsics;

import codec.Encoding;

import com.google.firebase.FirebaseCommonRegistrar;

import encoders.JsonDataEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import messaging.TokenState;

import model.ReadOnlyList;
import model.ThreadInfo;

import store.EventStore;

import platform.VersionComponent;

import report.ReportParser;

import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskContinuation;

import transport.Destination;
import transport.DestinationImpl;

import util.PriorityMapping;

// One class serves several single-method callbacks; the constructor argument only tells the instances apart.
public final class MixedAdapter implements CompletionListener, EventStore.Function, VersionComponent.VersionExtractor, ReportParser.ObjectParser, TaskContinuation {
    public static final MixedAdapter cursorAdapter = new MixedAdapter(0);
    public static final MixedAdapter installerAdapter = new MixedAdapter(2);
    public static final MixedAdapter taskAdapter = new MixedAdapter(3);
    public static final MixedAdapter jsonAdapter = new MixedAdapter(4);

    @Override
    public Object convert(Object obj) {
        // This reads every remaining row from the cursor's current position. Column 1 is the
        // destination name, column 2 an integer priority, and column 3 optional Base64 extras.
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        ArrayList arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Destination.Builder builder = Destination.builder();
            builder.setName(cursor.getString(1));
            builder.setPriority(PriorityMapping.fromValue(cursor.getInt(2)));
            String string = cursor.getString(3);
            // A null column gives null extras rather than an empty array. Flag 0 is
            // Base64.DEFAULT, and malformed Base64 throws IllegalArgumentException.
            byte[] bytes = string == null ? null : Base64.decode(string, 0);
            // The cast relies on Destination.builder() returning a DestinationImpl builder, whose
            // extras field is set directly.
            DestinationImpl.Builder implBuilder = (DestinationImpl.Builder) builder;
            implBuilder.extras = bytes;
            arrayList.add(implBuilder.build());
        }
        return arrayList;
    }

    @Override
    public String extract(Object obj) {
        Context context = (Context) obj;
        // The package manager returns null when it has no installer recorded for this package.
        // That case becomes an empty string; otherwise the name passes through safeValue.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.safeValue(installerPackageName) : "";
    }

    @Override
    public void onComplete(PendingTask task) {
        Intrinsics.checkNotNullParameter(task, "task");
        if (!task.isSuccessful()) {
            Intrinsics.checkNotNullParameter(new StringBuilder("Fetching FCM registration token failed: ").append(task.getException()).toString(), "text");
        } else {
            // The cast relies on the successful task's result being a String token.
            String token = (String) task.getResult();
        }
    }

    @Override
    public Object then(PendingTask task) {
        Object lock = TokenState.LOCK;
        // This yields -1 whatever the task's outcome.
        return -1;
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        JsonDataEncoder encoder = ReportParser.ENCODER;
        jsonReader.beginObject();
        String str = null;
        Integer num = null;
        ReadOnlyList frames = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            // A repeated key overwrites the value read earlier.
            switch (nextName) {
                case "frames": {
                    ArrayList arrayList = new ArrayList<>();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        // Each array element is parsed as one frame object, and the collected list
                        // is then wrapped as a ReadOnlyList.
                        arrayList.add(ReportParser.parseFrame(jsonReader));
                    }
                    jsonReader.endArray();
                    frames = new ReadOnlyList<>(arrayList);
                    continue;
                }
                case "name": {
                    str = jsonReader.nextString();
                    Objects.requireNonNull(str, "Null name");
                    continue;
                }
                case "importance":
                    // nextInt throws NumberFormatException for a value that is not an int, such as
                    // 1.5.
                    num = jsonReader.nextInt();
                    continue;
                default:
                    jsonReader.skipValue();
                    continue;
            }
        }
        jsonReader.endObject();
        String str2;
        // Every missing key is collected before throwing. For example, {"name":"main"} fails with
        // "Missing required properties: importance frames".
        if (str == null) {
            str2 = " name";
        } else {
            str2 = "";
        }
        if (num == null) {
            str2 = str2 + " importance";
        }
        if (frames == null) {
            str2 = str2 + " frames";
        }
        if (!str2.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + str2);
        }
        // The fourth ThreadInfo argument is null on this path.
        return new ThreadInfo(str, num, frames, null);
    }

    public MixedAdapter(int kind) {
    }
}
