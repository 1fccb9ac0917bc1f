/*
 * Checks the main screen's bottom tabs after signing in with each fixture account. shown(main)
 * walks the fragment manager's fragments, fails if more than one is visible, checks the visible
 * one's navigation bar and returns its class. Each test compares that class after every tab click.
 * The ordinary account gets the index, training and mine tabs, with the maintenance tab hidden;
 * the maintenance account sees only the maintenance tab.
 */
package cn.talretix.protection.log.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.android.app.page.BaseFragment;

import org.junit.Test;

import cn.talretix.protection.log.AppTest;
import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.FileBaseUrl;
import cn.talretix.protection.log.index.IndexFgt;
import cn.talretix.protection.log.maintenance.MaintenanceFgt;
import cn.talretix.protection.log.mine.MineFgt;
import cn.talretix.protection.log.train.TrainFgt;

import static org.junit.Assert.*;

public class MainTabsTest extends AppTest {

    /**
     * Returns null when no fragment is visible. assertNull fails as soon as a second visible
     * fragment turns up, so a caller's equality check also proves only one tab's fragment is on
     * screen. The cast assumes every attached fragment extends BaseFragment.
     */
    private Class<?> shown(MainAty main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.isVisible()) {
                assertNull(shown);
                shown = f.getClass();
                // only the maintenance list titles the navigation bar; the other tabs have their own headers
                assertEquals(f instanceof MaintenanceFgt ? View.VISIBLE : View.GONE, ((BaseFragment) f).getNavigationBar().getVisibility());
            }
        return shown;
    }

    @Test
    public void eachTabShowsItsOneFragmentAndFileBaseIsKept() {
        MainAty main = signIn("user01", "123456");
        assertEquals(View.GONE, main.findViewById(R.id.rb_maintenance).getVisibility());
        assertEquals(IndexFgt.class, shown(main));
        click(main, R.id.rb_training);
        assertEquals(TrainFgt.class, shown(main));
        click(main, R.id.rb_mine);
        assertEquals(MineFgt.class, shown(main));
        click(main, R.id.rb_index);
        assertEquals(IndexFgt.class, shown(main));
        // Three fragments after four switches means each tab keeps and reuses its fragment rather
        // than adding a new one on every click.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        // The file base is filled asynchronously, so this polls. The pattern needs joint to put an
        // http base in front of the name, turning "a.apk" into an http address ending in "/a.apk".
        waitUntil(() -> FileBaseUrl.joint("a.apk").matches("http.*/a\\.apk"));
    }

    @Test
    public void maintenanceUserGetsMaintenanceTab() {
        MainAty main = signIn("user03", "123456");
        assertEquals(View.GONE, main.findViewById(R.id.rb_index).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rb_training).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_maintenance).getVisibility());
        assertEquals(MaintenanceFgt.class, shown(main));
    }
}
