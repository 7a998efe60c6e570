package w7;

/** The result of a panel call made through the native bridge: a value or an error. */
public class ApiResult<T> {
    public final T data;
    public final Throwable error;

    public ApiResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }
}
