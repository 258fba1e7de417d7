package app.reactive;

/**
 * The type TaskResultHolder stands for; it declares no members.
 */
public interface Observable2 {
}
