package model;

/**
 * A prize or campaign applied for: the prize as the server now has it, told to the tabs that
 * show it.
 */
public class ApplyEvent {
    public Prize prize;
    public Campaign campaign;
}
