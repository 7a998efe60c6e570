package app.intents;

/** Which flag of a channel or category an update changes. */
public enum LockMode {
    LOCK,
    FAVORITE
}
