/*
 * Acts as a DivPreloader callback that keeps the twelve values needed to go on showing a tooltip
 * once preloading ends. It forwards them to the static DivTooltipController.OooO0O0 when finish is
 * called. Nothing is computed here, and the fields are public final values fixed by the
 * constructor. The order in which they are forwarded differs from OooO00o: the TooltipData comes
 * first and the controller third.
 */
package com.yandex.div.core.tooltip;

import android.view.View;

import com.yandex.div.core.DivPreloader;
import com.yandex.div.core.util.SafePopupWindow;
import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.ExpressionResolver;
import com.yandex.div2.Div;
import com.yandex.div2.DivTooltip;

public final class OooO0O0 implements DivPreloader.Callback {

    public OooO0O0(
            TooltipData data,
            View anchor,
            DivTooltipController controller,
            Div2View divView,
            DivTooltip tooltip,
            boolean interactive,
            DivTooltipContainer container,
            SafePopupWindow window,
            View targetView,
            ExpressionResolver expressionResolver,
            BindingContext bindingContext,
            Div divData
    ) {
        this.OooO00o = data;
        this.OooO0O0 = anchor;
        this.OooO0OO = controller;
        this.OooO0Oo = divView;
        this.OooO0o0 = tooltip;
        this.OooO0o = interactive;
        this.OooO0oO = container;
        this.OooO0oo = window;
        this.OooO = targetView;
        this.OooOO0 = expressionResolver;
        this.OooOO0O = bindingContext;
        this.OooOO0o = divData;
    }

    public final TooltipData OooO00o;
    public final View OooO0O0;
    public final DivTooltipController OooO0OO;
    public final Div2View OooO0Oo;
    public final DivTooltip OooO0o0;
    /**
     * Boolean passed as the sixth argument, between the tooltip and the container; it keeps its
     * constructor position in the call.
     */
    public final boolean OooO0o;
    public final DivTooltipContainer OooO0oO;
    public final SafePopupWindow OooO0oo;
    public final View OooO;
    public final ExpressionResolver OooOO0;
    public final BindingContext OooOO0O;
    public final Div OooOO0o;

    /**
     * The preloader supplies canceled, and it is appended after the twelve captured values, so the
     * controller can tell a finished preload from a cancelled one with the same state at hand.
     */
    @Override
    public void finish(boolean canceled) {
        DivTooltipController.OooO0O0(
                OooO00o,
                OooO0O0,
                OooO0OO,
                OooO0Oo,
                OooO0o0,
                OooO0o,
                OooO0oO,
                OooO0oo,
                OooO,
                OooOO0,
                OooOO0O,
                OooOO0o,
                canceled
        );
    }
};
