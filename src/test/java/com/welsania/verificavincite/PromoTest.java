/*
 * Opens the promo screen with a title, an id and a page URL as extras, and checks that the title
 * is shown, the page is loaded with the stored id, the trimmed promo id and the client version as
 * query parameters, and that Up finishes the screen.
 */
package com.welsania.verificavincite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PromoTest extends AppTestCase {

    @Test
    public void thePromoScreenShowsItsTitleAndPage() {
        // A fixed AndroidID makes the loaded URL predictable.
        new PreferencesHelper().saveSetting(context, "AndroidID", "ABC");
        // The id extra carries spaces on purpose, and the URL shows id=77, so the screen trims it.
        Intent intent = new Intent(context, PushActivityPromo.class)
                .putExtra("titolo_promo", "Super promo").putExtra("id", " 77 ").putExtra("url", server.baseUrl() + "/promo");
        PushActivityPromo promo = Robolectric.buildActivity(PushActivityPromo.class, intent).setup().get();
        assertEquals("Super promo", promo.titleView.getText().toString());
        assertEquals(server.baseUrl() + "/promo?androidId=ABC&id=77&versione_client=3.3", shadowOf(promo.promoWebView).getLastLoadedUrl());
        shadowOf(promo).clickMenuItem(android.R.id.home);
        assertTrue(promo.isFinishing());
    }
}
