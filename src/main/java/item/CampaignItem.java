package item;

import com.fenrevik.base.ListItem;

import model.Campaign;

/** A campaign card of the prize tab's All page. */
public class CampaignItem extends ListItem {
    public final Campaign campaign;

    public CampaignItem(Campaign campaign) {
        this.campaign = campaign;
    }
}
