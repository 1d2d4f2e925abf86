/*
 * Tests paging in the picker of carriers that have freight templates. Search results load their
 * next page when scrolled to the end, a tap on a browse row during a pending search does not
 * crash, and a load-more that comes back empty after deletions keeps the rows already shown. Extra
 * carriers are put straight into the stub server's private data by reflection, each given a
 * template, so the list runs past one 20-row page.
 */
package com.renritix.post.controllers.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renritix.post.R;
import com.renritix.post.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.renritix.post.service.APIUserRequest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

public class ExpressFreightActivityTest extends SendTestBase {

    /**
     * Opens a private field for reflection; throws NoSuchFieldException if owner declares no field
     * of that name.
     */
    private static Field field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The seed has six carriers; a station may have templates for many more (21 here, past one page). */
    @SuppressWarnings("unchecked")
    private void addCarriersWithTemplates(int count) throws Exception {
        // StubServer's private data object and its companies map, keyed by id, reached by
        // reflection.
        Object data = field(StubServer.class, "data").get(server);
        Map<Integer, Object> companies = (Map<Integer, Object>) field(data.getClass(), "companies").get(data);
        // The nested Company class is built with its no-arg constructor and its fields are then
        // set one by one.
        Class<?> type = Class.forName("stubserver.Data$Company");
        Constructor<?> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        // Ids start at 101, so 21 carriers take ids 101 to 121, each named 测试快递 plus its id;
        // addFreight is then called for each id.
        for (int id = 101; id < 101 + count; id++) {
            Object company = make.newInstance();
            field(type, "id").setInt(company, id);
            field(type, "name").set(company, "测试快递" + id);
            field(type, "color").set(company, "#888888");
            companies.put(id, company);
            addFreight(id);
        }
    }

    @Test
    public void searchLoadsItsNextPageOnScrollingToTheEnd() throws Exception {
        addCarriersWithTemplates(21);
        ExpressFreightActivity screen = Robolectric.buildActivity(ExpressFreightActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The first page is 20 rows.
        waitUntil(() -> rows(list) == 20);
        EditText search = screen.findViewById(R.id.edtSearch);
        // Every added carrier's name contains 测试, so the search matches 21 and again fills one
        // page of 20.
        search.setText("测试");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(list) == 20 && list.findViewHolderForAdapterPosition(0) != null);

        // Scrolling far past the end and letting a second pass triggers load-more, which brings
        // the 21st row.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> rows(list) == 21);
    }

    @Test
    public void tapOnABrowseRowWhileTheSearchIsPendingDoesNotCrash() throws Exception {
        ExpressFreightActivity screen = Robolectric.buildActivity(ExpressFreightActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        EditText search = screen.findViewById(R.id.edtSearch);
        search.setText("顺丰");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The row was bound before the search and is tapped while the search request is still out.
        row.performClick();
        // The search for 顺丰 ends with one row, and the tap has not closed the screen.
        waitUntil(() -> rows(list) == 1);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loadMoreAfterATemplateWasDeletedKeepsTheRowsShown() throws Exception {
        addCarriersWithTemplates(21);
        ExpressFreightActivity screen = Robolectric.buildActivity(ExpressFreightActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> rows(list) == 20 && list.findViewHolderForAdapterPosition(0) != null);
        // meanwhile two of the 22 templates are deleted, so the next page comes back empty
        JSONArray shown = call(cb -> APIUserRequest.fetchFreightList(context, 0, null, cb)).getJSONArray("freights");
        HashMap<Integer, Integer> ids = new HashMap<>();
        for (int i = 0; i < 2; i++) ids.put(shown.getJSONObject(i).getInt("freight_id"), 0);
        call(cb -> APIUserRequest.deleteFreights(context, ids, cb));

        // With 20 of the 22 templates left, the second page, which starts after row 20, is empty.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Stops waiting either when the list has emptied or when loading has ended, so an emptied
        // list fails the next assertion instead of timing out.
        waitUntil(() -> rows(list) == 0 || !((ICRecyclerAdapter) list.getAdapter()).isLoading());
        assertEquals(20, rows(list));
    }
}
