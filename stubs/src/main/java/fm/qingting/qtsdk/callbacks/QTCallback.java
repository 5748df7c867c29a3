package fm.qingting.qtsdk.callbacks;

import fm.qingting.qtsdk.QTException;

/** Stand-in for the QingTing FM SDK's result callback (vendor SDK): the data, or the error. */
public interface QTCallback<T> {
    void done(T t, QTException e);
}
