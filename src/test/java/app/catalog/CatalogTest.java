package app.catalog;

import static org.junit.Assert.assertEquals;


import app.RobolectricHost;

import com.paragon.container.CatalogActivity;
import com.paragon.dictionary.LaunchApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CatalogTest extends RobolectricHost {

    CatalogActivity launch() {
        return Robolectric.buildActivity(CatalogActivity.class).setup().get();
    }

    @Test
    public void appStartsFromTheManifestAndShowsTheCatalog() {
        CatalogActivity activity = launch();
        assertEquals(LaunchApplication.class, app.getClass());
        assertEquals("Find a dictionary", activity.getTitle().toString());
        assertEquals("Deutsch-Englisch (buy)", activity.list.getAdapter().getItem(0));
        assertEquals(2, activity.list.getAdapter().getCount());
    }
}
