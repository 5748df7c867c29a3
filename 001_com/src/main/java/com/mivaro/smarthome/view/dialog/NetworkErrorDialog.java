/*
 * Shows a centred notice with an icon, a text and a confirm button, using the dialog_network_error
 * layout. The view references are looked up in onCreate, so the setters can be used only after the
 * dialog has been created, for instance by show. Pressing confirm does only what the supplied
 * listener does.
 */
package com.mivaro.smarthome.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.snviewlibrary.R;

public class NetworkErrorDialog extends Dialog {

    private Context context;

    private ImageView iconView;

    private TextView contentView;

    private TextView confirmView;

    public NetworkErrorDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network_error);

        iconView = (ImageView) findViewById(R.id.icon_view);
        contentView = (TextView) findViewById(R.id.content_view);
        confirmView = (TextView) findViewById(R.id.confirm_view);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is 80% of the screen's pixel width, e.g. 1080 px gives 864 px, and the
            // cast drops any fraction.
            lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
            dialogWindow.setAttributes(lp);
        }
    }

    public void setConfirmViewText(String text, View.OnClickListener listener) {
        confirmView.setText(text);
        confirmView.setOnClickListener(listener);
    }

    public void setContentViewGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setContentViewText(String text) {
        contentView.setText(text);
    }

    public void setIconViewResource(int resource) {
        // The resource is applied as the view's background, not as its image source.
        iconView.setBackgroundResource(resource);
    }

}
