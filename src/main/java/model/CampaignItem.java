package model;

/**
 * A campaign's prize: registered and shown under its campaign's id.
 */
public class CampaignItem extends Prize {
    public String campaignId;
}
