/*
 * Holds the eight values a dismissed tooltip popup needs and, when the popup window reports
 * dismissal, hands them to the static DivTooltipController.OooO00o. The values are fixed at
 * construction in public final fields, so each dismissal forwards exactly what the constructor
 * received. The order in which they are passed matches the order of the constructor parameters.
 */
package com.yandex.div.core.tooltip;

import android.view.View;
import android.widget.PopupWindow;

import com.yandex.div.core.util.SafePopupWindow;
import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivTooltip;

public final class OooO00o implements PopupWindow.OnDismissListener {

    public OooO00o(
            DivTooltipController controller,
            DivTooltip tooltip,
            BindingContext context,
            DivTooltipContainer container,
            Div2View divView,
            View anchor,
            SafePopupWindow window,
            TooltipData data
    ) {
        this.OooO0O0 = controller;
        this.OooO0OO = tooltip;
        this.OooO0Oo = context;
        this.OooO0o0 = container;
        this.OooO0o = divView;
        this.OooO0oO = anchor;
        this.OooO0oo = window;
        this.OooO = data;
    }

    public final DivTooltipController OooO0O0;
    public final DivTooltip OooO0OO;
    public final BindingContext OooO0Oo;
    public final DivTooltipContainer OooO0o0;
    public final Div2View OooO0o;
    public final View OooO0oO;
    public final SafePopupWindow OooO0oo;
    public final TooltipData OooO;

    /**
     * PopupWindow calls this once its window has been dismissed, so the controller runs after the
     * popup is gone.
     */
    @Override
    public void onDismiss() {
        // The argument order must match the parameter order of the static method: controller,
        // tooltip, binding context, container, Div2View, anchor, window, then data.
        DivTooltipController.OooO00o(OooO0O0, OooO0OO, OooO0Oo, OooO0o0, OooO0o, OooO0oO, OooO0oo, OooO);
    }
}
