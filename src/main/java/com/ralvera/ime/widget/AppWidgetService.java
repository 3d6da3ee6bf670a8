/*
 * Refreshes the weather widgets in the background. Each start passes a privacy gate and a
 * location-permission gate, then either reuses the cached position or requests one high-accuracy
 * fix. The position is posted encrypted to the weather API, and the reply is cached in MMKV and
 * broadcast to each weather widget provider that has placed widgets. Without location permission,
 * the work is handed to WeatherActivity along with the widget ids. The location, settings and
 * network steps finish in callbacks after onHandleIntent returns, so the location fields carry
 * state from one step to the next.
 */
package com.ralvera.ime.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;
import com.ralvera.ime.app.ui.activity.WeatherActivity;
import com.ralvera.ime.util.AesCipherUtils;
import com.ralvera.ime.util.GsonUtils;
import com.ralvera.lib_common.data.widget_beans.HttpWeatherData;
import com.ralvera.lib_common.data.widget_beans.WeatherData;
import com.ralvera.lib_common.data.widget_beans.WeatherLocationBean;
import com.ralvera.lib_common.net.Api;
import com.tencent.mmkv.MMKV;

import app.helper.PrivacyGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * appwidget更新服务
 */
@SuppressLint("LongLogTag")
public class AppWidgetService extends IntentService {

    /**
     * Fully qualified names of the five weather widget providers that broadcastWeather targets. A
     * provider missing from this list never receives weather data.
     */
    private List<String> providerNames = new ArrayList<>();
    /**
     * 外部传入的appWidgetIds，无定位权限时转交WeatherActivity
     */
    private int[] appWidgetIds;

    public AppWidgetService() {
        // The name passed to super is used for the IntentService worker thread.
        super("AppWidget");
        providerNames = new ArrayList<>();
        providerNames.add(ImeWeatherWidgetSmallProvider.class.getName());
        providerNames.add(ImeWeatherWidgetLargeProvider.class.getName());
        providerNames.add(ImeWeatherWidgetExtraProvider.class.getName());
        providerNames.add(ImeWeatherClockWidgetSmallProvider.class.getName());
        providerNames.add(ImeWeatherClockWidgetLargeProvider.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 定位SDK
     */
    private FusedLocationProviderClient locationClient;
    /**
     * 定位回调
     */
    private LocationCallback locationCallback;
    /**
     * 设置client
     */
    private SettingsClient settingsClient;
    /**
     * 定位请求配置
     */
    private LocationRequest locationRequest;

    /**
     * 在异步工作线程被调用
     * 每次外部通过startService(Intent)触发，后台线程按序执行onHandleIntent
     * 运行在独立子线程
     *
     * @param intent 外部传入Intent
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        if (!PrivacyGuard.isPrivacyAgreed(this)) {
            return;
        }
        String action = intent.getAction();
        // This may be null when the starting intent carried no ids. It is forwarded unchanged to
        // WeatherActivity.
        appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        int fineLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse permission must be granted. If either is missing, no location or
        // network work happens. The activity needs FLAG_ACTIVITY_NEW_TASK because it is started
        // from a service, which has no task of its own.
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED
                || coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            Intent locationIntent = new Intent(this, WeatherActivity.class);
            locationIntent.putExtra("type", "widget_location");
            locationIntent.setAction("android.intent.LOCATION_UPDATE_ACTION");
            locationIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            locationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(locationIntent);
            return;
        }
        // WEATHER_UPDATE_ACTION (a widget's refresh) asks for the weather at the last located
        // position again; with no position located yet it locates first.
        if (TextUtils.equals(action, "android.intent.WEATHER_UPDATE_ACTION")) {
            WeatherLocationBean lastLocation = readLastLocation();
            if (lastLocation != null) {
                fetchWeather(lastLocation);
                return;
            }
            // Rewriting the action lets the same intent fall through into the next branch.
            action = "android.intent.LOCATION_UPDATE_ACTION";
        }
        // Only LOCATION_UPDATE_ACTION starts a location request.
        if (TextUtils.equals(action, "android.intent.LOCATION_UPDATE_ACTION")) {
            String stringExtra = intent.getStringExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER);
            Log.v("ImeWidgetProvider_Service", "onHandleIntent:" + action + "::" + stringExtra);
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            settingsClient = LocationServices.getSettingsClient(this);
            // A fresh request for exactly one update at high accuracy, with no address lookup. The
            // clients and the request are rebuilt on every location start.
            locationRequest = new LocationRequest();
            locationRequest.setNumUpdates(1);
            locationRequest.setNeedAddress(false);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The callback is created once per service instance and then reused, so later starts
            // register the same object that onLocationResult removes.
            if (locationCallback == null) {
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationAvailability(final LocationAvailability locationAvailability) {
                        if (locationAvailability != null) {
                            boolean flag = locationAvailability.isLocationAvailable();
                            Log.i("ImeWidgetProvider_Service", "onLocationAvailability isLocationAvailable:" + flag);
                        }
                    }

                    @Override
                    public void onLocationResult(final LocationResult locationResult) {
                        // A single fix is requested, so the callback is unregistered once it arrives.
                        if (locationClient != null) {
                            locationClient.removeLocationUpdates(this);
                        }
                        if (locationResult != null) {
                            List<Location> locations = locationResult.getLocations();
                            // Each location in the result starts its own weather fetch and
                            // broadcast.
                            if (!locations.isEmpty()) {
                                for (Location location : locations) {
                                    dispatchLocation(AppWidgetService.this, location);
                                    Log.i("ImeWidgetProvider_Service", "onLocationResult location[Longitude,Latitude,Accuracy]:"
                                            + location.getLongitude() + "," + location.getLatitude() + "," + location.getAccuracy());
                                }
                            }
                        }
                    }
                };
            }
            // 定位初始化
            requestLocationUpdates();
        }
    }

    /**
     * 发起定位请求
     */
    private void requestLocationUpdates() {
        // Checks the device location settings first and registers locationCallback only if that
        // check succeeds. Results arrive on the main looper, not on the worker thread that called
        // this method. The method needs locationRequest, settingsClient, locationClient and
        // locationCallback, all set in onHandleIntent.
        try {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            LocationSettingsRequest locationSettingsRequest = builder.build();
            // 检查设备定位设置
            settingsClient
                    .checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            Log.i("ImeWidgetProvider_Service", "check location settings success");//定位设置成功，发起定位请求
                            locationClient
                                    .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(final Void result) {
                                            Log.i("ImeWidgetProvider_Service", "requestLocationUpdatesWithCallback onSuccess");
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            // A failed registration is only logged, and the
                                            // service keeps running.
                                            Log.e("ImeWidgetProvider_Service", "requestLocationUpdatesWithCallback onFailure:" + e.getMessage());
                                        }
                                    });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e("ImeWidgetProvider_Service", "checkLocationSetting onFailure:" + e.getMessage());
                            // A failed settings check ends the service without a fix.
                            stopSelf();
                        }
                    });
        } catch (Exception e) {
            Log.e("ImeWidgetProvider_Service", "requestLocationUpdatesWithCallback exception:" + e.getMessage());
            stopSelf();
        }
    }

    /**
     * Static bridges that let the anonymous callbacks reach this instance's private handlers.
     */
    static void dispatchLocation(AppWidgetService service, Location location) {
        service.handleLocation(location);
    }

    static void dispatchWeather(AppWidgetService service, WeatherData data) {
        service.broadcastWeather(data);
    }

    /**
     * Starts this service for a widget provider. Android 8 and later refuse it while the app is in
     * the background; the widgets then keep what they show.
     */
    static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Refused in the background; nothing to update until the next start.
        }
    }

    /**
     * 分发定位数据上报之后触发
     */
    private void handleLocation(Location location) {
        // Caches the position as a JSON object with both coordinates as strings. This is the
        // format readLastLocation parses on a later WEATHER_UPDATE_ACTION.
        if (location != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("latitude", String.valueOf(location.getLatitude()));
            jsonObject.addProperty("longitude", String.valueOf(location.getLongitude()));
            String json = GsonUtils.toJsonDefault(jsonObject);
            Log.d("ImeWidgetProvider_Service", "Location Json:" + json);
            MMKV.defaultMMKV().putString("KEY_PROVIDER_LOCATION", json);
        }
        fetchWeather(new WeatherLocationBean(location.getLatitude(), location.getLongitude()));
    }

    /**
     * The position handleLocation cached under KEY_PROVIDER_LOCATION, or null when none is.
     */
    private WeatherLocationBean readLastLocation() {
        String json = MMKV.defaultMMKV().getString("KEY_PROVIDER_LOCATION", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parses the object written by handleLocation. For example,
        // {"latitude":"31.2","longitude":"121.5"} yields 31.2 and 121.5.
        JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
        return new WeatherLocationBean(Double.parseDouble(jsonObject.get("latitude").getAsString()),
                Double.parseDouble(jsonObject.get("longitude").getAsString()));
    }

    private void fetchWeather(WeatherLocationBean bean) {
        // The request carries one form entry, "data", which holds the encrypted JSON of the
        // coordinates. If building that entry throws, the map goes out without it.
        Map<String, String> stringMap = new HashMap<>();
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("latitude", String.valueOf(bean.getLatitude()));
            jsonObject.addProperty("longitude", String.valueOf(bean.getLongitude()));
            stringMap.put("data", AesCipherUtils.encrypt(GsonUtils.toJsonDefault(jsonObject)));
        } catch (Exception e) {
        }
        Api.create().getPluginWeatherInfo(stringMap).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The payload is cached under KEY_WEATHER_DATA before it is broadcast. A null body
                // or a body of another type lands in the catch and only stops the service.
                try {
                    HttpWeatherData data = (HttpWeatherData) response.body();
                    MMKV.defaultMMKV().putString("KEY_WEATHER_DATA", GsonUtils.toJsonDefault(data.getData()));
                    dispatchWeather(AppWidgetService.this, data.getData());
                } catch (Exception e) {
                    stopSelf();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                stopSelf();
            }
        });
    }

    private void broadcastWeather(WeatherData data) {
        String action = "android.intent.WEATHER_UPDATE_ACTION";
        // setPackage keeps this implicit broadcast inside the app.
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("KEY_WEATHER_DATA", data);
        // One intent object is reused for every provider, with the provider-name and ids extras
        // overwritten on each pass. A broadcast goes out only for a provider with placed widgets.
        // For example, if only the small and large weather widgets are on the home screen, two
        // broadcasts are sent.
        for (String providerName : providerNames) {
            ComponentName componentName = new ComponentName(getApplicationContext(), providerName);
            // 传入componentName获取对应appWidgetId列表
            int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(componentName);
            // ids不为空才更新
            if (ids != null && ids.length > 0) {
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, providerName);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(intent);
            }
        }
        // Ends the run after every provider with placed widgets has been sent the data.
        stopSelf();
    }
}
