/*
 * Wraps one Prize as a ListItem row, tagged with a numeric type chosen from the prize's runtime
 * class.
 */
package com.fenrevik.series;

import com.fenrevik.base.ListItem;

import model.CampaignItem;
import model.Prize;

public class SeriesItem extends ListItem {
    public final int type;
    public Prize prize;

    SeriesItem(Prize prize) {
        super();
        // 2 for campaign entries, 1 for plain prizes
        this.type = (prize instanceof CampaignItem) ? 2 : 1;
        this.prize = prize;
    }
}
