// Stand-in for a DivKit type (Yandex Div, not served here), named only by the dead
// com/yandex/div/core/tooltip/OooO00o.java and OooO0O0.java: just enough for those files to compile; no behaviour.
package com.yandex.div.core.tooltip;

import android.view.View;

import com.yandex.div.core.util.SafePopupWindow;
import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.ExpressionResolver;
import com.yandex.div2.Div;
import com.yandex.div2.DivTooltip;

public final class DivTooltipController {
    private DivTooltipController() {
    }

    public static void OooO00o(DivTooltipController controller, DivTooltip tooltip, BindingContext context,
            DivTooltipContainer container, Div2View divView, View anchor, SafePopupWindow window, TooltipData data) {
    }

    public static void OooO0O0(TooltipData data, View anchor, DivTooltipController controller, Div2View divView,
            DivTooltip tooltip, boolean interactive, DivTooltipContainer container, SafePopupWindow window,
            View targetView, ExpressionResolver expressionResolver, BindingContext bindingContext, Div divData,
            boolean canceled) {
    }
}
