/*
 * Holds one menu entry from the menus reply: display text, icon name, a hidden flag, nested
 * children and iframe settings.
 */
package com.elvelin.framework.main;

import java.io.Serializable;
import java.util.List;

public class Menu implements Serializable {
    public String Description;
    public String Title;
    public String Icon;
    public boolean Hidden;
    public List<Menu> Children;

    public boolean IFrame;
    public String IFrameUrl;

    public boolean isChecked;

    public Menu(String description, String title, String icon, List<Menu> children) {
        Description = description;
        Title = title;
        Icon = icon;
        Children = children;
    }

    /**
     * The copy keeps only description, title and icon; children, flags and iframe fields take
     * their defaults.
     */
    public Menu(Menu menu) {
        this(menu.Description, menu.Title, menu.Icon, null);
    }
}
