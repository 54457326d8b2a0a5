package app.common;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.realtime.randomlivevideochat.Model.FilterItemElement;

import app.database.AppUtils;
import app.ui.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Singleton class that manages functionalities related with Filters.
 */
public class FilterManager {

    /**
     * These paths are built once, when this class loads, from AppConfig.filesDir. A later change
     * to filesDir does not change them.
     */
    public static final String filterDir = AppConfig.filesDir + File.separator + "FILTER";
    public static final String overlayDir = AppConfig.filesDir + File.separator + "OVERLAY";
    public static final String stickerDir = AppConfig.filesDir + File.separator + "STICKER";
    public static final String timeStickerDir = AppConfig.filesDir + File.separator + "TIME_STICKER";
    public static final String emoticonDir = AppConfig.filesDir + File.separator + "EMOTICON";

    public final String tag = FilterManager.class.getName();
    public Context context;

    /**
     * Singleton instance of this class
     */
    public static volatile FilterManager instance;

    /**
     * Returns the singleton instance of this class
     */
    public static FilterManager getInstance() {

        if (instance == null) {
            instance = new FilterManager();
        }

        return instance;
    }

    /**
     * Represents filter types used on application.
     *
     * NONE is the default filter that doesn't add any effect on video
     */
    public enum FilterType {

        NONE,

        ARGO,

        LOMO,
        TOON,
        SKETCH,
        LOOKUP_AMATORKA,
        LOOKUP_MISS_ETIKATE,
        SOFT_ELEGANCE,

        GRAYSCALE,
        SEPIA,
        HAZE,
        EARLYBIRD,
        HUDSON,
        HEFE,
        BULGE_DISTORTION,
        PINCH_DISTORTION,
        SIERRA,
        NASHBILLE,
        RISE,
        BRANNAN,
        BOX_BLUR,
    }

    /**
     * parses filter type from string value
     */
    public final FilterType parseFilterType(String value) {

        // The match is exact and case-sensitive on the display title, and a null value throws from
        // the switch. Some titles map to differently named types: "Polaroid" gives EARLYBIRD and
        // "Soft" gives SIERRA.
        switch (value) {
            case "Normal":
                return FilterType.NONE;
            case "Lomo":
                return FilterType.LOMO;
            case "Toon":
                return FilterType.TOON;
            case "Sketch":
                return FilterType.SKETCH;
            case "Amatorka":
                return FilterType.LOOKUP_AMATORKA;
            case "Miss etikate":
                return FilterType.LOOKUP_MISS_ETIKATE;
            case "Grayscale":
                return FilterType.GRAYSCALE;
            case "Sepia":
                return FilterType.SEPIA;
            case "Haze":
                return FilterType.HAZE;
            case "Polaroid":
                return FilterType.EARLYBIRD;
            case "Chilly":
                return FilterType.HUDSON;
            case "Warm":
                return FilterType.HEFE;
            case "Bulge":
                return FilterType.BULGE_DISTORTION;
            case "Pinch":
                return FilterType.PINCH_DISTORTION;
            case "Soft":
                return FilterType.SIERRA;
            case "Nostalgia":
                return FilterType.NASHBILLE;
            case "Light":
                return FilterType.RISE;
            case "Metal":
                return FilterType.BRANNAN;
        }

        // An unlisted title returns null. ARGO, SOFT_ELEGANCE and BOX_BLUR are never returned
        // here.
        return null;
    }

    /**
     * Creates the base folder and its CONTENT and THUMBNAIL subfolders
     *
     * @param baseDir base folder path
     */
    public final void createFolders(String baseDir) {

        File file = new File(baseDir);
        if (!file.exists()) {

            // mkdir creates only the last path element, so the parent of baseDir must already
            // exist. The base folder is made first because the subfolder calls below would fail
            // without it.
            file.mkdir();
        }

        File dir = new File(baseDir, "CONTENT");
        if (!dir.exists()) {

            dir.mkdir();
        }

        dir = new File(baseDir, "THUMBNAIL");
        if (!dir.exists()) {

            dir.mkdir();
        }
    }

    /**
     * Checks if requested file is available on local storage or not
     *
     * @param type  storage type (one of OVERLAY, STICKER, TIME_STICKER, EMOTICON)
     * @param name  file name without extension
     * @param thumb flag indicates whether this is a thumbnail
     */
    public final boolean isFileCached(String type, String name, boolean thumb) {

        String baseDir = null;
        // type is matched case-sensitively against these four names only.
        switch (type) {

            case "OVERLAY":
                baseDir = overlayDir;
                break;
            case "STICKER":
                baseDir = stickerDir;
                break;
            case "TIME_STICKER":
                baseDir = timeStickerDir;
                break;
            case "EMOTICON":
                baseDir = emoticonDir;
                break;
        }

        // A thumbnail of "heart" is looked up as THUMBNAIL/heart_t.*, and the full item as
        // CONTENT/heart.*.
        if (thumb) {

            baseDir += File.separator + "THUMBNAIL";
            name += "_t";
        } else
            baseDir += File.separator + "CONTENT";

        File dir = new File(baseDir);
        if (dir.exists()) {

            ArrayList<String> files = new ArrayList<>(Arrays.asList(dir.list()));
            for (int i = 0; i < files.size(); i++) {

                String file = files.get(i);
                // Only the part before the last dot is compared, so any extension counts:
                // "heart.png" and "heart.gif" both match "heart". A name without a dot is compared
                // whole.
                int dot = file.lastIndexOf(".");
                if ((dot < 0 ? file : file.substring(0, dot)).equals(name))
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns list of filters as FilterItemElement objects
     */
    public ArrayList<FilterItemElement> getFilterItems() {

        ArrayList<FilterItemElement> items = new ArrayList<>();
        // The filter list is read and parsed again on every call. Each array entry becomes a
        // FilterItemElement through Gson.
        String filterFile = filterDir + File.separator + "videofilters.argo";
        try {

            JSONArray filterArray = new JSONArray(AppUtils.readFile(filterFile));
            Gson gson = new Gson();

            for (int i = 0; i < filterArray.length(); i++) {

                JSONObject filterObject = filterArray.getJSONObject(i);
                FilterItemElement item = gson.fromJson(filterObject.toString(), FilterItemElement.class);

                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Returns {@link FilterType} for filter identified by given indicator
     */
    public FilterType getFilterTypeById(String filterId) {

        String filterFile = filterDir + File.separator + "videofilters.argo";
        try {

            JSONArray filterArray = new JSONArray(AppUtils.readFile(filterFile));
            Gson gson = new Gson();

            for (int i = 0; i < filterArray.length(); i++) {

                JSONObject filterObject = filterArray.getJSONObject(i);
                FilterItemElement item = gson.fromJson(filterObject.toString(), FilterItemElement.class);

                // The first entry with a matching id decides. Its title goes through
                // parseFilterType, so an unmapped title gives null, not NONE.
                if (item.getItemId().equals(filterId)) {

                    try {

                        return parseFilterType(item.getTitle());
                    } catch (IllegalArgumentException e) {

                        e.printStackTrace();
                        return FilterType.NONE;
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Also null when no entry has this id or the file cannot be parsed.
        return null;
    }

    /**
     * Moves a file from one location to other
     */
    public final void moveFile(String sourcePath, String destinationPath) {

        try {

            File file = new File(sourcePath);
            if (file.exists()) {

                // The source is deleted only after copyFile returns without throwing. A missing
                // source or any failure is only logged, and the caller gets no signal.
                AppUtils.copyFile(sourcePath, destinationPath);
                file.delete();
            } else
                throw new FileNotFoundException();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
