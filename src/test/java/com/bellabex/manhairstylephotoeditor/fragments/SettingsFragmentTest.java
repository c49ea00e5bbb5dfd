package com.bellabex.manhairstylephotoeditor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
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

import assetserver.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void listsTheStoredAppsNewestFirstWithIconAndInstallLink() throws Exception {
        AssetServer server = AppHost.startAssetServer();
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        String icon = server.getUrl() + "icons/app1.png";
        db.execSQL("INSERT INTO AppMaster VALUES (1, 1, 'com.example.one', 'One', ?, '', '', '1'),"
                + " (2, 1, 'com.example.two', 'Two', ?, '', '', '1'), (3, 2, 'com.example.three', 'Three', ?, '', '', '1')",
                new Object[]{icon, icon, icon});
        db.execSQL("INSERT INTO TodayTrandingMaster VALUES (1, 3)");
        db.close();

        SettingsFragment settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        String[] names = {"Two", "One", "Three"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((AppDataBeans) list.getItemAtPosition(i)).getAppName());
        }

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Two", ((TextView) row.findViewById(R.id.AppName)).getText().toString());
        View install = row.findViewById(R.id.btn_install);
        assertNotNull(install.getAnimation());
        install.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.two"), shadowOf(settings).getNextStartedActivity().getData());
        ImageView appIcon = (ImageView) row.findViewById(R.id.AppIcon);
        AppHost.waitFor(() -> appIcon.getDrawable() != null);
        server.stop();
    }
}
