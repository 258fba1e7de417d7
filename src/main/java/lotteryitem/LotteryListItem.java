package lotteryitem;

import com.fenrevik.base.ListItem;

/**
 * A row of the lottery list. viewType picks the row's layout in LotteryListAdapter: 1 is a prize
 * row, 2 a campaign row.
 */
public abstract class LotteryListItem extends ListItem {
    public final int viewType;

    protected LotteryListItem(int viewType) {
        this.viewType = viewType;
    }
}
