package bd.com.gaan.shur.data.resource;

/**
 * The state of one load: running (maybe with earlier data), done with its data, or failed with its
 * error (and any data it still has).
 */
public final class Resource<T> {
    public enum Status { SUCCESS, ERROR, LOADING }

    public final Status status;
    public final T data;
    public final Throwable error;

    private Resource(Status status, T data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    /**
     * The data may be null when nothing was loaded before.
     */
    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    /**
     * The error comes first; the data is whatever the caller still holds, possibly null.
     */
    public static <T> Resource<T> failure(Throwable error, T data) {
        return new Resource<>(Status.ERROR, data, error);
    }

    public boolean isLoading() {
        return status == Status.LOADING;
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    public boolean isFailure() {
        return status == Status.ERROR;
    }
}
