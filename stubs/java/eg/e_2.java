// Stands in for Fotoapparat's io.fotoapparat.result.WhenDoneListener.
package eg;

public interface e_2<T> {
    void a(T result);
}
