package app.collection;

import java.util.ArrayList;

/**
 * The list TaskResultHolder collects its results and errors in.
 */
public class ArrayListCompat<T> extends ArrayList<T> {
}
