/*
 * Walks search from the query screen to a profile. An empty query is refused with a toast, and
 * results arrive ten per page with a pull-up loading the rest. A query with no match shows the
 * empty layout. Tapping a result row opens the profile only for a signed-in user, and a signed-out
 * user is sent to LoginActivity.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.lorvito.main.R;
import org.junit.Test;

public class SearchTest extends AppTestBase {
    /**
     * Counts rows through the adapter, so rows that are not laid out on screen are counted too.
     */
    private int rows() {
        return ((RecyclerView) device.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private int emptyView() {
        return device.current().findViewById(R.id.emty_layout).getVisibility();
    }

    @Test
    public void searchRefusesAnEmptyQueryPagesResultsAndOpensTheProfile() throws Exception {
        launch();
        signIn("13900000611");
        device.start("SearchActivity");
        device.enter("et_search");
        assertEquals("请输入搜索内容", toast());
        device.type("et_search", "小星");
        device.enter("et_search");
        assertEquals("SearchResultActivity", screen());
        assertEquals(10, rows());
        device.swipe("recyclerView", 10);
        device.pull("refresh_layout", false);
        // Scrolling to the end and pulling up loads the second page: the seeded query gives 10
        // rows on page one and 12 in all.
        assertEquals(12, rows());
        device.type("et_search", "没有这个人");
        device.enter("et_search");
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, emptyView());
        device.type("et_search", "林夏");
        device.enter("et_search");
        assertEquals(1, rows());
        // A single match hides the empty layout again after the no-match search showed it.
        assertEquals(View.GONE, emptyView());
        device.tap("name", 1);
        assertEquals("PersonActivity", screen());
        device.back();
        device.back();
        assertEquals("SearchActivity", screen());
        // Tapping an earlier query's text on the search screen runs it again and reopens the
        // results.
        device.tap("林夏", 1);
        assertEquals("SearchResultActivity", screen());
    }

    @Test
    public void aSignedOutUserIsSentToSignIn() throws Exception {
        launch();
        device.start("SearchResultActivity", "content=林夏");
        device.tap("name", 1);
        assertEquals("LoginActivity", screen());
    }
}
