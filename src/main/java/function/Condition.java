package function;

/**
 * A test on one value, such as which list item matches a prize id.
 */
public interface Condition<T> {
    boolean test(T value) throws Exception;
}
