// Stand-in for DSBridge (wendu.dsbridge): the page's callback for an asynchronous bridge call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
