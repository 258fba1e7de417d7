package item;

import com.fenrevik.base.ListItem;

import model.Prize;

/** A prize card of the prize tab. */
public class PrizeItem extends ListItem {
    public final Prize prize;

    public PrizeItem(Prize prize) {
        this.prize = prize;
    }
}
