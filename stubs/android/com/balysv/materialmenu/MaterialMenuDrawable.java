// Stand-in for MaterialMenu (com.balysv.materialmenu:material-menu, not served by any registry
// here): holds only the icon states; MaterialMenuView draws them.
package com.balysv.materialmenu;

public final class MaterialMenuDrawable {

    public enum IconState {
        BURGER, ARROW
    }
}
