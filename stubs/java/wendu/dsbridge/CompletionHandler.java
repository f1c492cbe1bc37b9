// Stand-in for DSBridge's CompletionHandler: how a native method answers a web page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
