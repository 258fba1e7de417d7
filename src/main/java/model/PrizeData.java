package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The prize tab's data: the prizes and the campaigns. */
public class PrizeData implements Serializable {
    public List<Prize> prizes = new ArrayList<>();
    public List<Campaign> campaigns = new ArrayList<>();
}
