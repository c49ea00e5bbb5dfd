/*
 * Checks the settings screen's list of apps against rows written straight into the app database
 * before the activity is built, since the list is read right after setup. One test loads icons
 * from the local asset server and follows the install button to a store link. The other two run
 * the same checks through two adapters: the one the screen sets on its list, and a SettingAdapter
 * from the other package built over three hand-made beans. Those two tests cover row recycling
 * with an ad slot, and a click when no activity can take the store link.
 */
package com.bellabex.manhairstylephotoeditor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellabex.manhairstylephotoeditor.AppHost;
import com.bellabex.manhairstylephotoeditor.R;
import com.bellabex.manhairstylephotoeditor.adapter.DatabaseAdapter;
import com.bellabex.manhairstylephotoeditor.beans.AppDataBeans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import assetserver.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void listsTheStoredAppsNewestFirstWithIconAndInstallLink() throws Exception {
        // Each stored icon URL points at this server, so it must keep running until the icon has
        // loaded.
        AssetServer server = AppHost.startAssetServer();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        String icon = server.getUrl() + "icons/app1.png";
        db.execSQL("INSERT INTO AppMaster VALUES (1, 1, 'com.example.one', 'One', ?, '', '', '1'),"
                + " (2, 1, 'com.example.two', 'Two', ?, '', '', '1'), (3, 2, 'com.example.three', 'Three', ?, '', '', '1')",
                new Object[]{icon, icon, icon});
        // TodayTrandingMaster's columns are TTID then AMID, so this marks app 3 as trending.
        db.execSQL("INSERT INTO TodayTrandingMaster VALUES (1, 3)");
        db.close();

        SettingsFragment settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        // Expected order Two, One, Three: app ids 2 and 1 in descending order, then 3, the only
        // app also listed in TodayTrandingMaster.
        String[] names = {"Two", "One", "Three"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((AppDataBeans) list.getItemAtPosition(i)).getAppName());
        }

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Two", ((TextView) row.findViewById(R.id.AppName)).getText().toString());
        View install = row.findViewById(R.id.btn_install);
        // getView must already have set an animation on the install button.
        assertNotNull(install.getAnimation());
        install.performClick();
        // The click must start an activity whose data is the store link built from the row's
        // package name, com.example.two.
        assertEquals(Uri.parse("market://details?id=com.example.two"), shadowOf(settings).getNextStartedActivity().getData());
        ImageView appIcon = (ImageView) row.findViewById(R.id.AppIcon);
        // Icons arrive from the server in the background, so the test waits for a drawable instead
        // of checking at once.
        AppHost.waitFor(() -> appIcon.getDrawable() != null);
        server.stop();
    }

    /**
     * Rows built by the settings screen's adapter and by the older one; each holds three apps.
     */
    private ArrayAdapter<?>[] adapters(SettingsFragment settings) {
        ArrayList<com.galrotec.manhairstylephotoeditor.beans.AppDataBeans> apps = new ArrayList<>();
        for (String name : new String[]{"One", "Two", "Three"}) {
            // The eight constructor arguments follow the AppMaster column order used in the SQL
            // inserts, with the first two both "1".
            apps.add(new com.galrotec.manhairstylephotoeditor.beans.AppDataBeans("1", "1", "com.example." + name, name, "icons/app1.png", "", "", "1"));
        }
        // The first adapter is the one the screen put on its list during setup, so the database
        // rows must exist before the activity is built.
        return new ArrayAdapter<?>[]{(ArrayAdapter<?>) ((ListView) settings.findViewById(R.id.listView)).getAdapter(),
                new com.galrotec.manhairstylephotoeditor.adapter.SettingAdapter(settings, R.layout.setting_list_item, apps)};
    }

    private SettingsFragment openWithThreeApps() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // All three apps share the second column's value 1 and carry a relative icon path, and no
        // asset server is started for the tests that use this helper.
        db.execSQL("INSERT INTO AppMaster VALUES (1, 1, 'com.example.One', 'One', 'icons/app1.png', '', '', '1'),"
                + " (2, 1, 'com.example.Two', 'Two', 'icons/app1.png', '', '', '1'), (3, 1, 'com.example.Three', 'Three', 'icons/app1.png', '', '', '1')");
        db.close();
        return Robolectric.buildActivity(SettingsFragment.class).setup().get();
    }

    @Test
    public void theThirdRowShowsItsOwnAppWhenAnotherRowTakesTheAd() {
        for (ArrayAdapter<?> adapter : adapters(openWithThreeApps())) {
            ListView parent = new ListView(RuntimeEnvironment.getApplication());
            View first = adapter.getView(2, null, parent);
            // Row 2 is built once fresh and once over the view built for row 0 as convertView, and
            // the app name must match either way.
            View second = adapter.getView(2, adapter.getView(0, null, parent), parent);
            assertEquals(((TextView) first.findViewById(R.id.AppName)).getText().toString(),
                    ((TextView) second.findViewById(R.id.AppName)).getText().toString());
            // Only the row built over the recycled view has a child in its ad container, while a
            // fresh row 2 has none, so the ad child comes with the view reused from row 0 and must
            // not replace the third app's name.
            assertEquals(1, ((ViewGroup) second.findViewById(R.id.adViewContainer)).getChildCount());
            assertEquals(0, ((ViewGroup) first.findViewById(R.id.adViewContainer)).getChildCount());
        }
    }

    @Test
    public void installWithoutAStoreAppKeepsTheScreen() {
        SettingsFragment settings = openWithThreeApps();
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, which mimics a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (ArrayAdapter<?> adapter : adapters(settings)) {
            adapter.getView(0, null, new ListView(settings)).findViewById(R.id.btn_install).performClick();
        }
        // Passing means neither click let the exception escape and neither caused the activity to
        // finish.
        assertFalse(settings.isFinishing());
    }
}
