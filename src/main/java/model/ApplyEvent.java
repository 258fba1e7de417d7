package model;

import java.io.Serializable;

/**
 * A prize or campaign application that went through: the prize or campaign as the server now has
 * it. BaseApplication hands it to the registered apply observers (the prize and lottery tabs).
 */
public class ApplyEvent implements Serializable {
    public Prize prize;
    public Campaign campaign;
}
