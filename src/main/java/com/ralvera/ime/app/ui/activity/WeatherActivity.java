/*
 * Shows a weather screen. After the privacy check it asks for location permission and takes a
 * single high-accuracy fix through the HMS fused location client. It then sends the coordinates to
 * the weather API as AES-encrypted JSON. A "normal" response is cached in MMKV, broadcast to every
 * placed weather widget, and shown in the header card and two lists: an hourly horizontal list and
 * a daily vertical list. A denied permission, a dismissed dialog, a failed settings check or an
 * empty fix still call fetchWeatherByLocation with null, which still issues the API request. The
 * locating flag keeps at most one location request in flight, and onDestroy removes the callback.
 */
package com.ralvera.ime.app.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.PrivacyGuard;
import app.settings2.ThemeManager;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.SettingsClient;
import com.ralvera.ime.ImeApplication;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.ui.dialog.LocationPermissionDialog;
import com.ralvera.ime.app.ui.dialog.VideoShowDialog;
import com.ralvera.ime.databinding.ActivityWeatherBinding;
import com.ralvera.ime.databinding.ItemViewWeatherDayBinding;
import com.ralvera.ime.databinding.ItemViewWeatherTimeBinding;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.GsonUtils;
import com.ralvera.ime.util.LocationUtils;
import com.ralvera.ime.widget.ImeWeatherClockWidgetLargeProvider;
import com.ralvera.ime.widget.ImeWeatherClockWidgetSmallProvider;
import com.ralvera.ime.widget.ImeWeatherWidgetExtraProvider;
import com.ralvera.ime.widget.ImeWeatherWidgetLargeProvider;
import com.ralvera.ime.widget.ImeWeatherWidgetSmallProvider;
import com.ralvera.lib_common.data.widget_beans.HttpWeatherData;
import com.ralvera.lib_common.data.widget_beans.WeatherData;
import com.ralvera.lib_common.data.widget_beans.WeatherDayData;
import com.ralvera.lib_common.data.widget_beans.WeatherLocationBean;
import com.ralvera.lib_common.data.widget_beans.WeatherTimeData;
import com.ralvera.lib_common.net.Api;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import adapter.ItemAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import permission.PermissionNames;
import permissioncheck.PermissionChecker;
import logging.Logger;
import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class WeatherActivity extends BaseActivity<ActivityWeatherBinding> {
    /**
     * Both adapters are created in initRecyclers; updateTimes and updateDays return early while
     * they are null.
     */
    private ItemAdapter timeAdapter;
    private ItemAdapter dayAdapter;
    /**
     * The location objects are created lazily on the first startLocating and then reused. The
     * callback instance is kept so that stopLocation can remove exactly the one that was
     * registered.
     */
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * True from the moment a request is issued until a result or a failure arrives. A second
     * startLocating, for example from a dialog callback, returns early in the meantime.
     */
    private boolean locating;

    @Override
    protected ActivityWeatherBinding createBinding() {
        return ActivityWeatherBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onDestroy() {
        // Removes any pending location callback before teardown so that a late fix no longer
        // triggers a request and view updates.
        stopLocation();
        super.onDestroy();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(binding.statusBarView)
                .navigationBarColor(com.ralvera.ime.R.color.normal_page_pg)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        binding.back.setOnClickListener(v -> finish());

        // checkPrivacy gets two continuations: one goes on into the permission flow, and the other
        // fetches weather without a location.
        if (!PrivacyGuard.isPrivacyAgreed(this)) {
            PrivacyGuard.checkPrivacy(this, this::requestLocationPermission, () -> fetchWeatherByLocation(null));
        } else {
            requestLocationPermission();
        }

        // This list replaces the field's initial value, and broadcastWeather walks it. A widget
        // provider missing here never receives weather updates from this screen.
        widgetProviders = new ArrayList<>();
        widgetProviders.add(ImeWeatherWidgetSmallProvider.class.getName());
        widgetProviders.add(ImeWeatherWidgetLargeProvider.class.getName());
        widgetProviders.add(ImeWeatherWidgetExtraProvider.class.getName());
        widgetProviders.add(ImeWeatherClockWidgetSmallProvider.class.getName());
        widgetProviders.add(ImeWeatherClockWidgetLargeProvider.class.getName());

        initRecyclers();
        binding.addScreen.setOnClickListener(v -> VideoShowDialog.newInstance().show(getSupportFragmentManager(), "video_show"));
    }

    /**
     * 流程：requestLocationPermission -> 权限通过 startLocating -> requestLocationUpdates -> onLocationResult -> fetchWeatherByLocation
     */
    private void requestLocationPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(PermissionNames.fineLocation());
        permissions.add(PermissionNames.coarseLocation());

        // The fine and coarse permissions are checked together. With them granted but location
        // services off, the mode-4 dialog is shown instead of locating.
        if (PermissionChecker.isGranted(activityContext, permissions)) {
            if (!LocationUtils.isLocationEnabled()) {
                showLocationPermissionDialog();
                return;
            }
            startLocating();
        } else {
            // The "location_permission" tag is shared with showLocationPermissionDialog, so only
            // one of these dialogs is shown at a time.
            if (getSupportFragmentManager().findFragmentByTag("location_permission") != null) {
                return;
            }
            Intent intent = getIntent();
            // Mode 2 is passed when the screen was opened with type extra "widget_location",
            // otherwise mode 1.
            LocationPermissionDialog dialog = LocationPermissionDialog.newInstance(intent != null && "widget_location".equals(intent.getStringExtra("type")) ? 2 : 1);
            // A grant continues into startLocating, while dismissing the dialog falls back to a
            // fetch without coordinates.
            dialog.setPermissionCallback(this::startLocating);
            dialog.setDismissListener(() -> fetchWeatherByLocation(null));
            dialog.show(getSupportFragmentManager(), "location_permission");
        }
    }

    private void initRecyclers() {
        timeAdapter = new ItemAdapter(activityContext, new ArrayList<>());
        timeAdapter.addDelegate(new WeatherTimeItem());
        // Hourly items scroll horizontally; the daily list below uses the default vertical
        // orientation.
        binding.timeRecycler.setLayoutManager(new LinearLayoutManager(activityContext, RecyclerView.HORIZONTAL, false));
        binding.timeRecycler.setAdapter(timeAdapter);

        dayAdapter = new ItemAdapter(activityContext, new ArrayList<>());
        dayAdapter.addDelegate(new WeatherDayItem());
        binding.dayRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        binding.dayRecycler.setAdapter(dayAdapter);
    }

    /**
     * The list is handed to the adapter as is. A null list becomes an empty one, so earlier rows
     * are cleared rather than kept.
     */
    private void updateTimes(List times) {
        if (timeAdapter == null) {
            return;
        }
        timeAdapter.setItems(times == null ? new ArrayList<>() : times);
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * accepts returns true for every item. The cast there works only because this is the sole
     * delegate and the list holds WeatherTimeData.
     */
    private class WeatherTimeItem implements AdapterDelegate {
        @Override
        public int getLayoutRes() {
            return R.layout.item_view_weather_time;
        }

        public boolean isTimeItem(WeatherTimeData data, int position) {
            return true;
        }

        public void bindTime(ItemViewHolder holder, WeatherTimeData data, int position) {
            // A null item returns before touching the views, so the recycled row keeps whatever it
            // last showed.
            if (data == null) {
                return;
            }
            ItemViewWeatherTimeBinding itemBinding = ItemViewWeatherTimeBinding.bind(holder.getItemView());
            itemBinding.tvTime.setText(emptyIfNull(data.getTime()));
            // Example: "23" becomes "23°", while "23°" and an empty value pass through unchanged.
            itemBinding.tvValue.setText(appendDegreeSign(data.getCel()));
            itemBinding.ivImage.setImageResource(getWeatherIconRes(activityContext, data.getType()));
        }

        @Override
        public boolean accepts(Object item, int position) {
            return isTimeItem((WeatherTimeData) item, position);
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            bindTime(holder, (WeatherTimeData) item, position);
        }
    }

    /**
     * Same scheme as the hourly item: it accepts everything and casts to WeatherDayData.
     */
    private class WeatherDayItem implements AdapterDelegate {
        @Override
        public int getLayoutRes() {
            return R.layout.item_view_weather_day;
        }

        public boolean isDayItem(WeatherDayData data, int position) {
            return true;
        }

        public void bindDay(ItemViewHolder holder, WeatherDayData data, int position) {
            if (data == null) {
                return;
            }
            ItemViewWeatherDayBinding itemBinding = ItemViewWeatherDayBinding.bind(holder.getItemView());
            String dayTitle = data.getDayTitle();
            // The day title is preferred. When it is null or empty, the plain day value is shown
            // instead.
            String dayText = TextUtils.isEmpty(dayTitle) ? data.getDay() : dayTitle;
            itemBinding.tvWeatherDay.setText(emptyIfNull(dayText));
            itemBinding.tvWeatherValue1.setText(appendDegreeSign(data.getMinCel()));
            itemBinding.tvWeatherValue2.setText(appendDegreeSign(data.getMaxCel()));
            itemBinding.ivWeatherImage.setImageResource(getWeatherIconRes(activityContext, data.getType()));
        }

        @Override
        public boolean accepts(Object item, int position) {
            return isDayItem((WeatherDayData) item, position);
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            bindDay(holder, (WeatherDayData) item, position);
        }
    }

    private String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    private void showWeather(HttpWeatherData resp) {
        // The whole render is wrapped in one try. An exception partway, such as from missing data,
        // silently skips the remaining header fields and both list updates.
        try {
            WeatherData weatherData = resp.getData();
            // Built by plain concatenation, not appendDegreeSign. For example, min "18" and max
            // "26" give the range "18°~26°".
            binding.tvWeatherCurrent.setText(weatherData.getTodayCel() + "°");
            binding.tvCity.setText(weatherData.getCityName());
            binding.tvWeatherInfo.setText(getWeatherDescriptionRes(activityContext, weatherData.getType()));
            binding.tvWeatherRange.setText(weatherData.getTodayMinCel() + "°~" + weatherData.getTodayMaxCel() + "°");
            binding.ivWeatherCurrent.setImageResource(getWeatherIconRes(activityContext, weatherData.getType()));
            binding.weatherCard.setBackgroundResource(getCardBackgroundRes(activityContext, weatherData.getType()));

            updateTimes(weatherData.getTimeList());
            updateDays(weatherData.getDayList());
        } catch (Exception ignored) {
        }
    }

    private void updateDays(List days) {
        if (dayAdapter == null) {
            return;
        }
        // The transition must begin before the items change, because beginDelayedTransition
        // records the current bounds. The size change caused by the new rows then animates over
        // 280 ms.
        animateWeatherCard();
        dayAdapter.setItems(days == null ? new ArrayList<>() : days);
        dayAdapter.notifyDataSetChanged();
    }

    private void animateWeatherCard() {
        // Transitions need an attached, laid-out view with a parent; otherwise the list is updated
        // without animation.
        if (binding == null || binding.weatherCard == null || !binding.weatherCard.isAttachedToWindow()) {
            return;
        }
        ViewGroup parent = (ViewGroup) binding.weatherCard.getParent();
        if (parent == null) {
            return;
        }
        Transition transition = new ChangeBounds();
        transition.setDuration(280);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        TransitionManager.beginDelayedTransition(parent, transition);
    }

    private void showLocationPermissionDialog() {
        if (getSupportFragmentManager().findFragmentByTag("location_permission") != null) {
            return;
        }
        // Mode 4 is used on the path where permission is already granted but location services are
        // disabled.
        LocationPermissionDialog dialog = LocationPermissionDialog.newInstance(4);
        dialog.setPermissionCallback(this::startLocating);
        dialog.setDismissListener(() -> fetchWeatherByLocation(null));
        dialog.show(getSupportFragmentManager(), "location_permission");
    }

    private void startLocating() {
        List<String> permissions = new ArrayList<>();
        permissions.add(PermissionNames.fineLocation());
        permissions.add(PermissionNames.coarseLocation());
        // Checked again because this method is also the dialog's permission callback. If
        // permission is still missing, it returns without any weather fetch.
        if (!PermissionChecker.isGranted(activityContext, permissions)) {
            return;
        }
        if (!LocationUtils.isLocationEnabled()) {
            showLocationPermissionDialog();
            return;
        }
        if (locating) {
            return;
        }
        locating = true;
        if (fusedLocationClient == null) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        }
        if (settingsClient == null) {
            settingsClient = LocationServices.getSettingsClient(this);
        }
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            // One update only, no address lookup, and high accuracy, so the callback fires at most
            // once per request.
            locationRequest.setNumUpdates(1);
            locationRequest.setNeedAddress(false);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // The flag is cleared and the callback removed first, so a later startLocating
                    // can start a fresh request.
                    locating = false;
                    stopLocation();
                    if (locationResult == null || locationResult.getLocations().isEmpty()) {
                        fetchWeatherByLocation(null);
                        return;
                    }
                    // Only the first location in the result is used.
                    Location location = locationResult.getLocations().get(0);
                    if (location == null) {
                        fetchWeatherByLocation(null);
                        return;
                    }
                    fetchWeatherByLocation(new WeatherLocationBean(location.getLatitude(), location.getLongitude()));
                }
            };
        }
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        // Updates are requested only after the settings check succeeds and are delivered on the
        // main looper, so the callback can touch views. Both failure paths clear locating and
        // fetch without coordinates.
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(lsr -> fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                        .addOnFailureListener(e -> {
                            locating = false;
                            fetchWeatherByLocation(null);
                        }))
                .addOnFailureListener(e -> {
                    locating = false;
                    fetchWeatherByLocation(null);
                });
    }

    private void stopLocation() {
        // Does nothing if locating never started, since the client or the callback is still null.
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * 根据定位查询天气数据
     */
    private void fetchWeatherByLocation(WeatherLocationBean location) {
        // The payload is JSON with string values: latitude 31.2 and longitude 121.5 give
        // {"latitude":"31.2","longitude":"121.5"}. It is encrypted and put under "data". Any
        // exception while building it is logged, and the request is still sent without that entry.
        Map<String, String> params = new HashMap<>();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("latitude", String.valueOf(location.getLatitude()));
            jsonObject.addProperty("longitude", String.valueOf(location.getLongitude()));
            String json = GsonUtils.toJsonDefault(jsonObject);
            Logger.tag("WeatherActivity").v(json);
            params.put("data", AesCipherUtils.encrypt(json));
        } catch (Exception e) {
            Logger.tag("WeatherActivity").v("getWeatherData" + e);
        }
        // Retrofit on Android runs these callbacks on the main thread, which the view updates in
        // showWeather rely on.
        Api.create().getPluginWeatherInfo(params)
                .enqueue(new Callback<HttpWeatherData>() {
                    @Override
                    public void onResponse(Call<HttpWeatherData> call, Response<HttpWeatherData> response) {
                        try {
                            // A missing body, such as on a non-2xx reply, is only logged with the
                            // HTTP code.
                            if (response.body() == null) {
                                Logger.tag("WeatherActivity").v("getWeatherData http " + response.code());
                                return;
                            }
                            // Only state "normal" counts as success. It is cached, then broadcast
                            // to widgets, then rendered, and a throw in any step skips the later
                            // ones.
                            if ("normal".equals(response.body().getState())) {
                                // Stored as JSON under "KEY_WEATHER_DATA" in the default MMKV
                                // instance.
                                MMKV.defaultMMKV().putString("KEY_WEATHER_DATA", GsonUtils.toJsonDefault(response.body().getData()));
                                broadcastWeather(response.body().getData());
                                showWeather(response.body());
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Network failures leave the screen as it was, with no retry.
                    @Override
                    public void onFailure(Call<HttpWeatherData> call, Throwable t) {
                    }
                });
    }

    // 通知已添加到桌面的天气小组件刷新
    private void broadcastWeather(WeatherData weatherData) {
        // One intent is reused for all providers. The provider and ids extras are overwritten on
        // each pass, so each broadcast carries only that provider's name and widget ids.
        Intent intent = new Intent("android.intent.WEATHER_UPDATE_ACTION");
        intent.setPackage(ImeApplication.getInstance().getPackageName());
        intent.putExtra("KEY_WEATHER_DATA", weatherData);
        for (String provider : widgetProviders) {
            ComponentName componentName = new ComponentName(getApplicationContext(), provider);
            int[] appWidgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(componentName);
            // Providers with no widgets placed on the home screen get no broadcast.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                intent.putExtra("appWidgetProvider", provider);
                intent.putExtra("appWidgetIds", appWidgetIds);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Null or empty yields "" so that no lone degree sign is shown.
     */
    private String appendDegreeSign(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.endsWith("°")) {
            return value;
        }
        return value + "°";
    }

    private int getCardBackgroundRes(Context context, String type) {
        // In dark mode the universal background is always used, whatever the weather type.
        if (ThemeManager.getInstance(context).isDarkMode()) {
            return R.drawable.shape_bg_universal;
        }
        // The drawable is looked up by name: type "RAIN" gives shape_bg_rain. getIdentifier
        // returns 0 when no such resource exists, which falls back to the universal shape.
        int defType = context.getResources().getIdentifier(String.format("shape_bg_%s", type.toLowerCase(Locale.ROOT)), "drawable", ImeApplication.getInstance().getPackageName());
        if (defType > 0) {
            return defType;
        }
        return R.drawable.shape_bg_universal;
    }

    private int getWeatherIconRes(Context context, String type) {
        // Same lookup in mipmap, as ic_weather_<lowercased type>, falling back to the clear-day
        // icon.
        int id = context.getResources().getIdentifier(String.format("ic_weather_%s", type.toLowerCase(Locale.ROOT)), "mipmap", ImeApplication.getInstance().getPackageName());
        if (id > 0) {
            return id;
        }
        return R.mipmap.ic_weather_clear_day;
    }

    private int getWeatherDescriptionRes(Context context, String type) {
        // Case is kept here: type "RAIN" looks up the string Widget_RAIN, falling back to
        // Widget_CLEAR_DAY.
        int id = context.getResources().getIdentifier(String.format("Widget_%s", type), "string", ImeApplication.getInstance().getPackageName());
        if (id > 0) {
            return id;
        }
        return R.string.Widget_CLEAR_DAY;
    }

    /**
     * Replaced in setupViews with the five weather widget provider class names.
     */
    private List<String> widgetProviders = new ArrayList<>();
}
