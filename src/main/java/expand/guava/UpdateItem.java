/*
 * Callback contract: handle one item of type T and return a boolean result.
 */
package expand.guava;

public interface UpdateItem<T> {
    boolean update(T it);
}
