package lotteryitem;

import model.Prize;

/** A campaign row of the lottery list. */
public class CampaignItem extends LotteryListItem {
    public final Prize prize;

    public CampaignItem(Prize prize) {
        super(2);
        this.prize = prize;
    }
}
