package com.solredex.smseznamka;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Class MainActivity
 * Start screen: the dating and the flirt section, each in its own tab.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TabHost tabHost = (TabHost)findViewById(R.id.tabhost);
        tabHost.setup(getLocalActivityManager());
        tabHost.addTab(tabHost.newTabSpec("seznameni")
                .setIndicator("Seznámení", getResources().getDrawable(R.drawable.icon_seznameni_tab))
                .setContent(new Intent(this, MainActivitySeznameni.class)));
        tabHost.addTab(tabHost.newTabSpec("flirt")
                .setIndicator("Flirt", getResources().getDrawable(R.drawable.icon_flirt_tab))
                .setContent(new Intent(this, MainActivityFlirt.class)));
    }
}
