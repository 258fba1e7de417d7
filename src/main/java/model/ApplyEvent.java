package model;

import java.io.Serializable;

/**
 * A prize application that went through; BaseApplication hands it to the registered apply
 * observers (the prize and lottery tabs).
 */
public class ApplyEvent implements Serializable {
}
