/*
 * Checks under Robolectric the screen that lists other games' prizes, opened from the SLIDE game.
 * open() starts SeriesActivity with that game type. page() finds the pager inside the series
 * fragment, takes the tab fragment at a position and waits until its list holds the expected
 * number of rows. row() and text() then bind single rows through the adapter, so the tests read
 * titles, status, footer and icon visibility without scrolling. setUp prepares the host first, so
 * every test starts with cleared singletons and the game server running on root_url.
 */
package com.fenrevik.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.fenrevik.R;
import com.fenrevik.main.PrizeScreens;
import com.fenrevik.slide.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {

    /** The other games' base-URL settings point at the stand-in on root_url's port. */
    @Before
    public void setUp() throws Exception {
        // Must run before open(), so the activity's first requests find cleared singletons, a
        // running server and a bound sound service.
        PhoneHost.prepare(ApplicationProvider.getApplicationContext());
    }

    private static SeriesActivity open() {
        Context context = ApplicationProvider.getApplicationContext();
        // The game is passed as the ordinal int of GameType.SLIDE under app_type, so the order of
        // that enum decides which game the screen opens from.
        Intent intent = new Intent(context, SeriesActivity.class)
                .putExtra("app_type", SeriesActivity.GameType.SLIDE.ordinal());
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its fragments and pager exist when this returns.
        return Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
    }

    /** The list of the pager's page at position, once that game's prizes have arrived. */
    private static RecyclerView page(SeriesActivity activity, int position, int rows) throws Exception {
        Fragment series = activity.getSupportFragmentManager().findFragmentById(R.id.seriesFragment);
        ViewPager pager = series.requireView().findViewById(R.id.viewPager);
        // FragmentPagerAdapter tags each page it makes as android:switcher:<pager id>:<item id>,
        // and by default the item id is the position. A page the pager has not made yet gives null
        // here, and requireView below then fails.
        Fragment tab = series.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        // a page already made is handed back, not null
        assertSame(tab, ((FragmentPagerAdapter) pager.getAdapter()).getItem(position));
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerView);
        // The wait is on an exact count, so a list with more or fewer rows than expected never
        // satisfies it and never passes early.
        PrizeScreens.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Row i of the list as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        // The raw adapter is cast to one of plain ViewHolder so that createViewHolder and
        // bindViewHolder accept the holder without knowing the concrete type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The view type for position i is asked first, so an adapter with several row layouts
        // inflates the right one. The holder is built outside any layout pass, so the row need not
        // be on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        // Binding fills the holder for position i exactly as the RecyclerView would while
        // scrolling.
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        // Throws if id is missing from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAnotherGamesPrizesFromItsServerCampaignsFirst() throws Exception {
        SeriesActivity activity = open();

        // Position 0 is the NUMPL tab, and its list must reach exactly 3 rows.
        RecyclerView numpl = page(activity, 0, 3);

        // The campaign row must come first, ahead of the plain prizes in rows 1 and 2.
        assertEquals("Number Place campaign: tote bag", text(row(numpl, 0), R.id.titleText));
        assertEquals("Open", text(row(numpl, 0), R.id.statusText));
        assertEquals("Number Place gift card", text(row(numpl, 1), R.id.titleText));
        assertEquals("Number Place mug", text(row(numpl, 2), R.id.titleText));
        assertEquals("A prize of Number Place", text(row(numpl, 2), R.id.footerText));
    }

    @Test
    public void aGamesRowsShowTheLinkOnlyWhenThisDeviceHasAnIdInThatGame() throws Exception {
        // Both uuid values are stored before open(), so the activity reads them from its first
        // start: JIGSAW holds a value and LINK is set empty.
        PreferenceStore store = PreferenceStore.getPuzzleStore(ApplicationProvider.getApplicationContext());
        store.putString("uuid_jigsaw", "J-1");
        store.putString("uuid_link", "");
        SeriesActivity activity = open();

        // tabs: NUMPL, LOGIC, CROSS, LINK, COLORING, JIGSAW (SLIDE, this game, has none)
        RecyclerView link = page(activity, 3, 3);
        // Index 5 is JIGSAW, counting the tab order listed above.
        RecyclerView jigsaw = page(activity, 5, 3);

        // The LINK row's icon is INVISIBLE rather than GONE, so the row keeps the icon's space.
        assertEquals(View.INVISIBLE, row(link, 0).findViewById(R.id.activeIcon).getVisibility());
        assertEquals(View.VISIBLE, row(jigsaw, 0).findViewById(R.id.activeIcon).getVisibility());
    }
}
