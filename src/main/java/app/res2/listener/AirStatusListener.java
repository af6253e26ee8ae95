package app.res2.listener;

/** Told of a new state by UpdateNotifier. */
public interface AirStatusListener {
    void update(Object object);
}
