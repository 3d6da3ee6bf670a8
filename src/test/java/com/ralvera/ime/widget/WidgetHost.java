package com.ralvera.ime.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.text.Layout;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextClock;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

/**
 * The home screen's side of the widgets, as the system plays it: a provider is found through the
 * manifest (a receiver of APPWIDGET_UPDATE with its appwidget-provider xml), widget ids are bound
 * to it and the update broadcast is sent; the views it publishes are those the AppWidgetManager
 * applied.
 */
final class WidgetHost {
    private static int nextId = 100;

    private WidgetHost() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static ShadowAppWidgetManager manager() {
        return Shadows.shadowOf(AppWidgetManager.getInstance(context()));
    }

    /** The widget providers the manifest declares: its receivers of APPWIDGET_UPDATE. */
    static List<ActivityInfo> declaredProviders() {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context().getPackageName());
        List<ActivityInfo> providers = new ArrayList<>();
        for (ResolveInfo info : context().getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            providers.add(info.activityInfo);
        }
        return providers;
    }

    /**
     * The provider's appwidget-provider xml, at its start tag, read from the receiver the
     * manifest declares for APPWIDGET_UPDATE.
     */
    private static XmlResourceParser declaredXml(Class<?> provider) throws Exception {
        ActivityInfo found = null;
        for (ActivityInfo info : declaredProviders()) {
            if (info.name.equals(provider.getName())) {
                found = info;
            }
        }
        assertNotNull(provider.getSimpleName() + " is declared for APPWIDGET_UPDATE", found);
        int xml = found.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        assertTrue(provider.getSimpleName() + " names its appwidget-provider xml", xml != 0);
        XmlResourceParser parser = context().getResources().getXml(xml);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("appwidget-provider")) {
                return parser;
            }
        }
        fail("no appwidget-provider in the xml of " + provider.getSimpleName());
        return null;
    }

    /** The layout that the provider's appwidget-provider xml names as its initial layout. */
    static int declaredInitialLayout(Class<?> provider) throws Exception {
        int layout = declaredXml(provider).getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        assertTrue("initialLayout of " + provider.getSimpleName(), layout != 0);
        return layout;
    }

    /**
     * Lays the widget's views out at the size its provider's xml declares (minWidth x minHeight,
     * in pixels of this display), the size a launcher gives it, and names the views, not GONE,
     * that the provider's last RemoteViews fills or sets a click on and that are cut: with no
     * width or height, less height than they take at their width, or not inside the widget; and
     * the TextClocks that don't show their time whole on one line.
     */
    static Set<String> cutViews(Class<?> provider, int appWidgetId) throws Exception {
        TypedArray size = context().getResources().obtainAttributes(Xml.asAttributeSet(declaredXml(provider)),
                new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
        ViewGroup root = (ViewGroup) view(appWidgetId);
        // The home screen's clocks show the time once attached.
        List<View> views = new ArrayList<>(Collections.singletonList(root));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
            if (view instanceof TextClock) {
                ((TextClock) view).refreshTime();
            }
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(size.getDimensionPixelSize(0, 0), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.getDimensionPixelSize(1, 0), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        size.recycle();
        Object widget = ((Map<?, ?>) ReflectionHelpers.getField(manager(), "widgetInfos")).get(appWidgetId);
        RemoteViews published = ReflectionHelpers.getField(widget, "lastRemoteViews");
        Set<String> cut = new TreeSet<>();
        for (Object action : (List<?>) ReflectionHelpers.getField(published, "mActions")) {
            View view = root.findViewById(ReflectionHelpers.<Integer>getField(action, "mViewId"));
            boolean shown = true;
            for (View v = view; v != root; v = (View) v.getParent()) {
                shown &= v.getVisibility() != View.GONE;
            }
            Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
            root.offsetDescendantRectToMyCoords(view, at);
            int wanted = view.getLayoutParams().height;
            if (wanted == ViewGroup.LayoutParams.WRAP_CONTENT) {
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                wanted = view.getMeasuredHeight();
            }
            if (shown && (at.isEmpty() || wanted > at.height() || !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(at))) {
                cut.add(provider.getSimpleName() + " " + context().getResources().getResourceEntryName(view.getId()) + " " + at);
            }
        }
        for (View view : views) {
            if (view instanceof TextClock) {
                TextClock clock = (TextClock) view;
                if (Layout.getDesiredWidth(clock.getText(), clock.getPaint()) > clock.getWidth() - clock.getTotalPaddingLeft() - clock.getTotalPaddingRight()) {
                    cut.add(provider.getSimpleName() + " TextClock " + clock.getText() + " not on one line");
                }
            }
        }
        return cut;
    }

    /** Binds count new widget ids to the provider, as a launcher does when one is placed. */
    static int[] place(Class<?> provider, int count) throws Exception {
        declaredInitialLayout(provider);
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = nextId++;
            manager().bindAppWidgetId(ids[i], new ComponentName(context(), provider));
        }
        return ids;
    }

    /**
     * The system's update broadcast for these ids, delivered as the system does to the one
     * receiver it is addressed to: a new instance of the class the manifest declares.
     */
    static void update(Class<?> provider, int... ids) throws Exception {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(context(), provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        deliver(intent);
    }

    /** A broadcast inside the app, as its own code or another part of it sends one. */
    static void broadcast(Intent intent) {
        context().sendBroadcast(intent.setPackage(context().getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    /** An explicit broadcast, received by a new instance of the addressed manifest receiver. */
    static void deliver(Intent intent) throws Exception {
        ActivityInfo receiver = context().getPackageManager().getReceiverInfo(intent.getComponent(), 0);
        BroadcastReceiver instance = (BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor().newInstance();
        instance.onReceive(context(), intent);
        ShadowLooper.idleMainLooper();
    }

    /** Places one widget of the provider and has the system update it; returns its id. */
    static int placeAndUpdate(Class<?> provider) throws Exception {
        int id = place(provider, 1)[0];
        update(provider, id);
        return id;
    }

    static View view(int appWidgetId) {
        return manager().getViewFor(appWidgetId);
    }

    static String text(int appWidgetId, int viewId) {
        View root = view(appWidgetId);
        assertNotNull("widget " + appWidgetId + " has views", root);
        TextView view = root.findViewById(viewId);
        assertNotNull("view " + context().getResources().getResourceEntryName(viewId), view);
        return view.getText().toString();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException | AssertionError ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void assertText(String expected, int appWidgetId, int viewId) {
        assertEquals(context().getResources().getResourceEntryName(viewId), expected, text(appWidgetId, viewId));
    }
}
