package com.dorriLia.phone7plus.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the home screen shows, for the tests.
 */
public class WorkSpaceProbe {
    /**
     * Each icon as "package:title", a folder as "folder:title".
     */
    static List<String> names(List<DesktopIcon> icons) {
        List<String> names = new ArrayList<String>();
        for (DesktopIcon icon : icons) {
            names.add(icon.isShortcut() ? "folder:" + icon.title : icon.appInfo.packageName + ":" + icon.title);
        }
        return names;
    }

    public static List<String> pageItems(WorkSpace workspace) {
        return names(workspace.pageContainer.getItemList());
    }

    public static List<String> dockItems(WorkSpace workspace) {
        return names(workspace.dock.getItemList());
    }
}
