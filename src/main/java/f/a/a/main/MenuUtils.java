/*
 * Looks up menus by their Description in one flat list, without descending into children.
 */
package f.a.a.main;

import com.elvelin.framework.main.Menu;

import java.util.List;

public class MenuUtils {

    public static Menu findMenu(List<Menu> menus, String description) {
        if (menus != null) {
            for (Menu menu : menus) {
                // equals is called on description, so a menu with a null Description is skipped
                // rather than failing.
                if (description.equals(menu.Description)) {
                    return menu;
                }
            }
        }
        return null;
    }

    public static List<Menu> findChildren(List<Menu> menus, String description) {
        Menu parent = null;
        if (menus != null) {
            for (Menu menu : menus) {
                if (description.equals(menu.Description)) {
                    parent = menu;
                    break;
                }
            }
        }
        // Null when the list is null or holds no match; the first match wins, and its Children may
        // itself be null.
        return parent != null ? parent.Children : null;
    }
}
