package http.headers;

/** Gives the value of one header when the headers are built. */
public interface HeaderValueFactory {
    String getValue();
}
