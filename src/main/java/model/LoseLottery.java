package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The ids of the lost lottery prizes the user has seen, as stored under the old "lose_prize" key. */
public class LoseLottery implements Serializable {
  public List<String> prizes = new ArrayList<>();
}
