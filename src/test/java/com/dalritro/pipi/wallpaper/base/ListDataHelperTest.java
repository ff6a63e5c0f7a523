/*
 * Feeds numbered items through ListDataHelper.insertAds and records the items its callback marks
 * as ad slots. This is checked across consecutive pages of one helper and after reset. A second
 * case checks where a created ad item lands and which slot type it had.
 */
package com.dalritro.pipi.wallpaper.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** Where list pages get ad slots: after the first 3 items, then one per group of 7, counted across pages. */
@RunWith(RobolectricTestRunner.class)
public class ListDataHelperTest {

    /**
     * Items run from "from" to from+count-1, so each item equals its overall position and the
     * marked items read as slot positions.
     */
    private List<Integer> adPositions(ListDataHelper helper, int from, int count) {
        List<Integer> items = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            items.add(i);
        }
        List<Integer> marked = new ArrayList<>();
        helper.insertAds(items, (item, type) -> {
            marked.add(item);
            return Unit.INSTANCE;
        }, null);
        return marked;
    }

    @Test
    public void fixedSlotThenOneSlotPerGroupAcrossPages() {
        ListDataHelper helper = new ListDataHelper();
        // Page 1-12 marks 4, then 4+7=11. Page 13-20 continues the same count, so the next slot is
        // 11+7=18.
        assertEquals(List.of(4, 11), adPositions(helper, 1, 12));
        assertEquals(List.of(18), adPositions(helper, 13, 8));

        // reset restarts the count, so the fixed slot again falls at 4.
        helper.reset();
        assertEquals(List.of(4), adPositions(helper, 1, 5));
    }

    @Test
    public void createdAdItemsAreInsertedBeforeTheItemAtTheSlot() {
        ListDataHelper helper = new ListDataHelper();
        List<Integer> items = List.of(1, 2, 3, 4);
        List<String> types = new ArrayList<>();
        List<Integer> result = helper.insertAds(items, (item, type) -> {
            types.add(type.name());
            return Unit.INSTANCE;
        }, type -> -1);

        // The -1 made by the creator goes in before item 4, the slot item, and the items keep
        // their order.
        assertEquals(List.of(1, 2, 3, -1, 4), result);
        assertEquals(List.of("FIXED_AD"), types);
    }
}
