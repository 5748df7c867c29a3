/*
 * The contract presenters use to push a page id and its data into a view.
 */
package com.mivaro.smarthome.commonlib.mvpview;

public interface IBaseView {
    public class code {
        public int load = 1;
    }

    void showView(int viewType, Object data);
}
