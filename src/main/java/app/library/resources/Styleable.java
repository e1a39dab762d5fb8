package app.library.resources;

import com.shifeng.vip.R;

/**
 * Attribute sets read by index by the custom views (ids ascend in this order, see attrs.xml).
 */
public class Styleable {
    public static final int[] TitleBar = {R.attr.showBack, R.attr.barTitle, R.attr.light};
    public static final int[] NumIputKeyBoard = {R.attr.dotable};
}
