// Stand-in for the Honyar control library (vendor jar, not served): the answer callback of its requests.
package com.honyar.control.connect;

public interface IRequest<T> {
    void onRespons(T result);
}
