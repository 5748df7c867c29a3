// Stand-in for guideview 1.0.0 (com.binioter, not served): GuideBuilder. The one-letter members are
// the shrunk names the caller uses (see /work/tools/shrunk-map.md); each calls the real member.
package com.blog.www.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    View targetView;
    int alpha = 255;
    int padding;
    boolean overlayTarget;
    boolean outsideTouchable;
    boolean autoDismiss = true;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View v) {
        targetView = v;
        return this;
    }

    /** Dimming of the screen around the target, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(alpha, 255));
        return this;
    }

    /** Space around the target's bounds, in pixels. */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** With true the target is covered as well, not left clear. */
    public GuideBuilder setOverlayTarget(boolean b) {
        overlayTarget = b;
        return this;
    }

    /** With true touches pass through the mask to the screen below. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /** With true a tap on the mask dismisses the guide. */
    public GuideBuilder setAutoDismiss(boolean b) {
        autoDismiss = b;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    public GuideBuilder h(View v) {
        return setTargetView(v);
    }

    public GuideBuilder c(int alpha) {
        return setAlpha(alpha);
    }

    public GuideBuilder e(int padding) {
        return setHighTargetPadding(padding);
    }

    public GuideBuilder g(boolean b) {
        return setOverlayTarget(b);
    }

    public GuideBuilder d(boolean b) {
        return setAutoDismiss(b);
    }

    public GuideBuilder f(boolean touchable) {
        return setOutsideTouchable(touchable);
    }

    public GuideBuilder a(Component component) {
        return addComponent(component);
    }

    public Guide b() {
        return createGuide();
    }
}
