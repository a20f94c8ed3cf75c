// Stand-in for a DivKit type (Yandex Div, not served here), named only by the dead
// com/yandex/div/core/tooltip/OooO00o.java and OooO0O0.java: just enough for those files to compile; no behaviour.
package com.yandex.div2;

public final class DivTooltip {
    private DivTooltip() {
    }
}
