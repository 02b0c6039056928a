/* Stand-in for the small list helper the billing callers use: a fixed, read-only List. */
package collect;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductList<E> extends AbstractList<E> {

    private final List<E> items;

    private ProductList(List<E> items) {
        this.items = items;
    }

    @SafeVarargs
    public static <E> ProductList<E> of(E... items) {
        List<E> list = new ArrayList<>();
        for (E item : items) {
            list.add(item);
        }
        return new ProductList<>(list);
    }

    public static <E> ProductList<E> singleton(E item) {
        return new ProductList<>(Collections.singletonList(item));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
