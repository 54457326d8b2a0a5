/*
 * Builds the random call's first page. onCreateView reads the saved gender and age filters, builds
 * one choice dialog each for gender, age and region, sets up a four-column grid of video filters
 * and wires the buttons. A paid filter is checked against the stored token count and the cached
 * token cost: too few tokens opens a need-cash dialog, and enough tokens opens a confirm dialog
 * whose listeners apply or clear the choice. Screen updates go as runnables posted to a
 * main-thread Handler. The handler also shows a downloaded preview and hides it two seconds later.
 * Call events refresh the token count or the whole profile.
 */
package app.chat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.reflect.TypeToken;
import com.ironsource.mediationsdk.IronSource;
import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;
import com.telnono.realtime.randomlivevideochat.Model.CustomRadioItem;
import com.telnono.realtime.randomlivevideochat.Model.RegionItem;
import com.telnono.realtime.randomlivevideochat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.call.CallStateListener;
import app.chat.adapter.FilterAdapter;
import app.common.CashKey;
import app.common.EventType;
import app.common.FilterManager;
import app.database.AppUtils;
import app.database.CacheManager;
import app.dialog.ConfirmDialog;
import app.dialog.CustomListDialog;
import app.network.api.ArgoApi;

/**
 * The random call's first page: my picture, name and tokens, the partner filters (gender, age,
 * region; the paid ones spend tokens), the effects wizard, the purchase and look-around buttons,
 * and the start, which moves the pager to the call page.
 */
public class MainFragment extends Fragment implements CallStateListener {

    /** The region dialog's answer: a locked region must be bought with tokens first. */
    public static class RegionListener implements CustomListDialog.OnConfirmListener {
        public final MainFragment mainFragment;
        public final MainFragment fragment;

        /**
         * Both fields are set to the same fragment.
         */
        public RegionListener(MainFragment fragment) {
            this.mainFragment = fragment;
            this.fragment = fragment;
        }

        @Override
        public void onConfirm(CustomListDialog.Selection selection, boolean lock) {
            // An unlocked region applies at once; its icon shows as selected for any region except
            // "0", which means all.
            if (!lock) {
                mainFragment.regionFilter = selection.value;
                mainFragment.rootView.findViewById(R.id.image_region_filter).setSelected(!"0".equals(selection.value));
                mainFragment.saveFilters();
            } else if (remainingTokens() < mainFragment.tokenCost("COUNTRY_FILTER")) {
                ConfirmDialog dialog = new ConfirmDialog(mainFragment.getContext());
                dialog.setDialogContent(mainFragment.getString(R.string.LN_CASH_NEED));
                dialog.listener = new FilterCallbackAdapter(this);
                dialog.show();
            } else {
                // Enough tokens: the user confirms or cancels in this dialog before the region is
                // bought or cleared.
                new AlertDialog.Builder(mainFragment.getContext())
                        .setMessage(R.string.LN_FILTER_USE_TOKEN)
                        .setPositiveButton(R.string.LN_CONFIRM, new ConfirmClickListener(this))
                        .setNegativeButton(R.string.LN_CANCEL, new ClearFilterClickListener(this)).show();
            }
        }
    }

    public View rootView;
    public RecyclerView filterList;
    /**
     * Set by the grid's choice consumer in createFilterAdapter.
     */
    public FilterManager.FilterType filterType;
    public int columns;
    /**
     * One grid cell's side: the screen width split into four, so 1080 px gives 270.
     */
    public int itemSize;
    public View previewImage;
    public String genderFilter;
    public String ageFilter;
    /**
     * "0" means every region, the same value the region dialog's first item carries.
     */
    public String regionFilter = "0";
    public CustomListDialog genderDialog;
    public CustomListDialog ageDialog;
    public CustomListDialog regionDialog;
    public InterstitialAd interstitialAd;

    /**
     * What 103 carries is the path of an image file, which is shown at once; message 104 is sent
     * two seconds later to hide it again.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 103) {
                previewImage.setVisibility(View.VISIBLE);
                ((android.widget.ImageView) previewImage).setImageURI(android.net.Uri.fromFile(new File((String) msg.obj)));
                sendEmptyMessageDelayed(104, 2000);
            } else if (msg.what == 104) {
                previewImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns -1 when no count is stored.
     */
    static int remainingTokens() {
        return AppUtils.getIntPref("pref_remain_token");
    }

    /** What a paid filter costs, from the server's token costs. */
    public int tokenCost(String tokenId) {
        // The cached map of token costs by id; a missing map or a missing id costs 0. Example:
        // with only {"AGE_FILTER": 5} cached, tokenCost("GENDER_FILTER") is 0.
        Map<String, Integer> costs = (Map<String, Integer>) CacheManager.getInstance().get(CashKey.CASH_KEY_TOKEN_COST);
        Integer cost = costs == null ? null : costs.get(tokenId);
        return cost == null ? 0 : cost;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        previewImage = rootView.findViewById(R.id.preview_emoticon_view);
        filterList = rootView.findViewById(R.id.wizard_list);
        columns = 4;
        itemSize = getResources().getDisplayMetrics().widthPixels / 4;
        // "A" and "00" are the defaults meaning all, and only a choice other than these marks the
        // icon below as selected.
        genderFilter = AppUtils.getPref(getString(R.string.pref_filter_gender), "A");
        ageFilter = AppUtils.getPref(getString(R.string.pref_filter_age), "00");
        rootView.findViewById(R.id.image_gender_filter).setSelected(!"A".equals(genderFilter));
        rootView.findViewById(R.id.image_age_filter).setSelected(!"00".equals(ageFilter));

        ArrayList<CustomRadioItem> genders = new ArrayList<>();
        genders.add(new CustomRadioItem(getString(R.string.filter_all), "A", false));
        genders.add(new CustomRadioItem(getString(R.string.male), "M", false));
        genders.add(new CustomRadioItem(getString(R.string.female), "F", false));
        // The lock flag is ignored for gender and age; chooseFilter makes the token check itself.
        genderDialog = new CustomListDialog(getContext(), genders, (selection, lock) -> chooseFilter("GENDER_FILTER", selection.value));
        ArrayList<CustomRadioItem> ages = new ArrayList<>();
        ages.add(new CustomRadioItem(getString(R.string.filter_all), "00", false));
        for (String age : new String[]{"10", "20", "30", "40"}) {
            ages.add(new CustomRadioItem(age, age, false));
        }
        ageDialog = new CustomListDialog(getContext(), ages, (selection, lock) -> chooseFilter("AGE_FILTER", selection.value));
        ArrayList<CustomRadioItem> regions = new ArrayList<>();
        regions.add(new CustomRadioItem(getString(R.string.filter_all), "0", false));
        String regionJson = AppUtils.getPrefString("FilterInfo");
        // Regions are locked unless the cache holds exactly Boolean.FALSE, so a missing value also
        // locks them.
        boolean locked = !Boolean.FALSE.equals(CacheManager.getInstance().get(CashKey.CASH_KEY_COUNTRY_LOCK));
        if (regionJson != null) {
            // The "FilterInfo" preference holds the region list as JSON; every region gets the
            // same lock flag.
            List<RegionItem> items = (List<RegionItem>) AppUtils.fromJson(regionJson, new TypeToken<List<RegionItem>>() {}.getType());
            for (RegionItem item : items) {
                regions.add(new CustomRadioItem(item.getRegionName(), item.getRegionId(), locked));
            }
        }
        regionDialog = new CustomListDialog(getContext(), regions, new RegionListener(this));

        // Four spans, the same as columns, so each cell is itemSize wide.
        filterList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        filterList.setAdapter(createFilterAdapter());
        rootView.findViewById(R.id.image_gender_filter).setOnClickListener(v -> genderDialog.show());
        rootView.findViewById(R.id.image_age_filter).setOnClickListener(v -> ageDialog.show());
        rootView.findViewById(R.id.image_region_filter).setOnClickListener(v -> regionDialog.show());
        rootView.findViewById(R.id.emotion_tab_image).setOnClickListener(new EmoticonTabClickListener(this));
        rootView.findViewById(R.id.filter_tab_image).setOnClickListener(new FilterGridClickListener(this));
        rootView.findViewById(R.id.preview_wizard_btn).setOnClickListener(new WizardShowClickListener(this));
        rootView.findViewById(R.id.wizard_close).setOnClickListener(new MainWizardClickListener(this));
        rootView.findViewById(R.id.preview_profile_img).setOnClickListener(new ProfileClickListener(this));
        rootView.findViewById(R.id.menu_token_count).setOnClickListener(new PurchaseClickListener(this));
        rootView.findViewById(R.id.preview_nologin_btn).setOnClickListener(new NoLoginClickListener(this));
        // The parent must be a CallPagerFragment; page 1 of its pager is the call page.
        rootView.findViewById(R.id.preview_start_btn).setOnClickListener(v -> ((CallPagerFragment) getParentFragment()).viewPager.setCurrentItem(1));
        IronSource.setInterstitialListener(new InterstitialAdListener(this));
        InterstitialAd.load(getContext(), BaseActivity.INTERSTITIAL_AD_UNIT, new AdRequest.Builder().build(), new FilterAdLoadCallback(this));
        refresh();
        return rootView;
    }

    /**
     * Posting puts each update on the main thread after the current work, run in order: picture,
     * name, token count.
     */
    private void refresh() {
        handler.post(new ProfileImageLoader(this));
        handler.post(new PreviewNameUpdater(this));
        handler.post(new TokenCountUpdater(this));
    }

    /**
     * A gender or age choice: "all" is free; a paid one asks first, or says the tokens are too
     * few, and is spent when the search matches.
     */
    public void chooseFilter(String tokenId, String value) {
        // Any tokenId other than "GENDER_FILTER" is treated as the age filter.
        boolean gender = tokenId.equals("GENDER_FILTER");
        if (value.equals(gender ? "A" : "00")) {
            if (gender) {
                // The reset listeners are called directly with a null dialog, so they must not use
                // their dialog argument.
                new GenderFilterResetListener(this).onClick(null, 0);
            } else {
                new AgeFilterClickListener2(this).onClick(null, 0);
            }
        } else if (remainingTokens() < tokenCost(tokenId)) {
            ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setDialogContent(getString(R.string.LN_CASH_NEED));
            // The need-cash dialog's listener depends on the filter: FilterResetListener for
            // gender, ResetFiltersCallback for age.
            dialog.listener = gender ? new FilterResetListener(this) : new ResetFiltersCallback(this);
            dialog.show();
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.LN_FILTER_USE_TOKEN)
                    .setPositiveButton(R.string.LN_CONFIRM, gender ? new GenderFilterClickListener(this, value) : new AgeFilterClickListener(this, value))
                    .setNegativeButton(R.string.LN_CANCEL, gender ? new GenderFilterResetListener(this) : new AgeFilterClickListener2(this)).show();
        }
    }

    public void disableFilterTabs() {
        rootView.findViewById(R.id.filter_tab_image).setEnabled(false);
        rootView.findViewById(R.id.emotion_tab_image).setEnabled(false);
    }

    /** The video filters, the choice stored as lastFilterType. */
    public RecyclerView.Adapter createFilterAdapter() {
        return videoFilterAdapter(getContext(), columns, itemSize, type -> filterType = type);
    }

    /** The video filters' grid; a choice is stored as lastFilterType and handed to chosen. */
    public static FilterAdapter videoFilterAdapter(android.content.Context context, int columns, int itemSize,
                                                   java.util.function.Consumer<FilterManager.FilterType> chosen) {
        // Built on FilterManager's items under the "FILTER" kind, with no initial choice passed.
        final FilterAdapter adapter = new FilterAdapter(context, FilterManager.getInstance().getFilterItems(), "FILTER", columns, itemSize, null);
        adapter.folderPath = FilterManager.filterDir;
        adapter.listener = new FilterAdapter.FilterItemListener() {
            @Override
            public void onItemSelected(View v, int position, String path) {
                // The chosen item's file name is its filter id; an id FilterManager does not know
                // is ignored.
                FilterManager.FilterType type = FilterManager.getInstance().getFilterTypeById(new File(path).getName());
                if (type != null) {
                    // The consumer runs first, then the choice is saved and the adapter redraws
                    // with the new one highlighted.
                    chosen.accept(type);
                    AppUtils.saveString("lastFilterType", type.name());
                    adapter.setFilterType(type);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemDownload(View v, int position, String itemId) {
            }
        };
        return adapter;
    }

    public void downLoadImage(String name, String type) {
        // The arguments go on in the order type, then name.
        ArgoApi.getInstance().getItemImage(type, name, new PreviewImageDownloadHandler(this, getContext()));
    }

    /** The filters changed: the next search uses them. */
    public void saveFilters() {
    }

    public void applyGenderFilter() {
        saveFilters();
    }

    /**
     * Refreshes only the token count, not the picture or name.
     */
    public void postRefresh() {
        handler.post(new TokenCountUpdater(this));
    }

    /** Buys the region filter with tokens. */
    public static void fetchWhereUseCode(MainFragment fragment) {
        // Uses the same "COUNTRY_FILTER" id that RegionListener checks with tokenCost.
        ArgoApi.getInstance().useToken("COUNTRY_FILTER", new FilterCountryResponseHandler(fragment, fragment.getContext()));
    }

    @Override
    public void onCallStarted() {
    }

    @Override
    public void onCallEnded() {
        // Before the view exists rootView is null, and no refresh is posted.
        if (rootView != null) {
            refresh();
        }
    }

    @Override
    public void onCallEvent(EventType eventType, HashMap<String, Object> map) {
        // Events can come while the fragment is detached; they are dropped then, since getString
        // and views need it attached.
        if (!isAdded()) {
            return;
        }
        // A token update redraws only the count; a changed profile redraws picture, name and
        // count.
        if (eventType == EventType.UPDATE_TOKEN) {
            handler.post(new TokenCountUpdater(this));
        } else if (eventType == EventType.CHANGE_MY_PROFILE) {
            refresh();
        }
    }
}
