package com.elvalio.itelmobiledialer;

import android.widget.TabWidget;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.call_biz.talk_saves_1909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric with the
 * account given as -Dusername / -Dpassword (none: a new user) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        RootActivity root = AppStart.start(System.getProperty("username", ""), System.getProperty("password", ""));
        TabWidget tabs = root.getTabHost().getTabWidget();
        StringBuilder shown = new StringBuilder("Started ").append(root.getClass().getSimpleName()).append("\nTabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            AppStart.tab(root, i);
            shown.append(' ').append(root.getCurrentActivity().getClass().getSimpleName()).append(" [")
                    .append(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText()).append(']');
        }
        AppStart.tab(root, 2);
        shown.append("\nCurrent tab: ").append(root.getCurrentActivity().getClass().getSimpleName())
                .append("\nInfo: ").append(((TextView) root.findViewById(R.id.info)).getText());
        System.out.println(shown);
    }
}
