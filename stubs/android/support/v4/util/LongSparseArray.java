// Stand-in for the support library's LongSparseArray, which Maven Central does not serve: the
// platform's android.util.LongSparseArray does the work.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
