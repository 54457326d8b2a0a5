package app.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared helpers: its preferences, JSON, toasts, dates, bitmaps and files.
 */
public class AppUtils {

    /**
     * This is the file name of the SharedPreferences. With another name, the values stored under
     * this one are no longer read.
     */
    public static final String PREFERENCES_NAME = "argo";

    /**
     * It stays null until initPreferences runs. Every preference helper below dereferences it, so
     * calling one earlier throws NullPointerException.
     */
    public static SharedPreferences preferences;
    public static final Gson gson = new Gson();
    private static String packageName;

    /** Told of a loaded stream, or that there was nothing to load. */
    public interface StreamLoadListener {
        void onStream(InputStream stream);

        void onEmpty();
    }

    /** Told whether a check passed. */
    public interface ResultCallback {
        void onSuccess(Object result);

        void onFailure(Error error);
    }

    /**
     * CrashHandler's constructor calls this. It also records the package name that getConfigValue
     * returns.
     */
    public static void initPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        packageName = context.getPackageName();
    }

    // preferences

    public static String getPref(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /** The stored text, or null when there is none. */
    public static String getPrefString(String key) {
        return preferences.getString(key, null);
    }

    public static boolean hasPref(String key) {
        return preferences.contains(key);
    }

    public static void saveString(String key, String value) {
        // apply() writes to disk in the background, but readers in this process see the new value
        // at once.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** The stored number, or -1 when there is none. */
    public static int getIntPref(String key) {
        // Because -1 also means missing, a stored -1 can't be told apart from no value. hasPref
        // can tell them apart.
        return preferences.getInt(key, -1);
    }

    public static void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * This removes every key in the file, AutoLogin included.
     */
    public static void clearPreferences() {
        preferences.edit().clear().apply();
    }

    // JSON

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        return gson.fromJson(json.toString(), type);
    }

    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** The parsed object, or null when the text is not a JSON object. */
    public static JSONObject toJsonObject(String json) {
        // A null text is caught as well and gives null.
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    // messages

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The app's resources in another language, for texts that go to a peer. */
    public static Resources getLocalizedResources(Context context, Locale locale) {
        // The configuration is copied, so the context's own locale is left as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }

    // dates, all in the given pattern

    private static Date parseDate(String pattern, String date) {
        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe.
            // Locale.US makes month and day names parse the same way on any device.
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            // Unparseable or null input comes out as one unchecked type.
            throw new IllegalArgumentException("Not a date of " + pattern + ": " + date, e);
        }
    }

    private static long dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time is shifted by the default zone's offset and DST at that date, so days break at
        // local midnight. For example, 23:30 local and 00:10 local the next day give numbers 1
        // apart.
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return TimeUnit.MILLISECONDS.toDays(date.getTime() + offset);
    }

    /** Calendar days from the first date to the second: 0 on the same day. */
    public static long getDayDiff(String pattern, String from, String to) {
        // The result is negative when to is earlier than from.
        return dayNumber(parseDate(pattern, to)) - dayNumber(parseDate(pattern, from));
    }

    /** Calendar days from the date to today. */
    public static long getDayDiffFromNow(String pattern, String date) {
        return dayNumber(new Date()) - dayNumber(parseDate(pattern, date));
    }

    /** Whether two yyyy-MM-dd HH:mm:ss times fall in the same minute. */
    public static boolean isSameTime(String a, String b) {
        // Each text needs at least the 16 characters of "yyyy-MM-dd HH:mm", and a null or shorter
        // one gives false. Times that differ only in seconds match.
        if (a == null || b == null || a.length() < 16 || b.length() < 16) {
            return false;
        }
        return a.substring(0, 16).equals(b.substring(0, 16));
    }

    // bitmaps

    /** JPEG bytes of the bitmap, or null without one. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality is 90 of 100. The output is always JPEG, so any alpha channel is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Bitmap decodeBitmap(byte[] data) {
        if (data == null) {
            return null;
        }
        // BitmapFactory returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The bitmap turned upright as its Exif orientation says. */
    public static Bitmap rotateBitmap(Bitmap bitmap, ExifInterface exif) {
        if (exif == null) {
            return bitmap;
        }
        int degrees;
        // A missing tag reads as NORMAL. Flipped and transposed orientations fall to default and
        // are returned as they are.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The result is a new bitmap with filtered pixels, and the input bitmap is left as it was.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap scaled down so that its longer side is at most maxSide. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        // For example, 4000x3000 with maxSide 1000 gives a scale of 0.25 and a 1000x750 result.
        float scale = (float) maxSide / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /** {width, height} of the picture in the file. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated. If the file can't be decoded,
        // both sizes stay at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static int dpToPx(int dp, float density) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * density);
    }

    // files

    /** Writes a file; a failure is printed, and the file is missing. */
    public static void saveFile(byte[] data, String dir, String name) {
        File folder = new File(dir);
        // The result is ignored. An existing folder is fine, and a folder that couldn't be made
        // fails on the open below.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A file's text, or "" when it cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void copyFile(String source, String destination) throws IOException {
        // The destination is overwritten. Both streams are closed even when a read or write
        // throws, and the IOException reaches the caller.
        try (InputStream in = new FileInputStream(source); FileOutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Hands the bytes on as a stream, or says there are none. */
    public static void loadStream(byte[] data, StreamLoadListener listener) {
        if (data == null) {
            listener.onEmpty();
        } else {
            listener.onStream(new ByteArrayInputStream(data));
        }
    }

    /** The launcher badge: the framework has no call for it, so only the stored counter counts. */
    public static void setBadgeCount(Context context, int count) {
    }

    /** Configuration value 71 is the app's package name. */
    public static String getConfigValue(int index) {
        // index is not read. The result is always the name recorded by initPreferences, or null
        // before it has run.
        return packageName;
    }
}
