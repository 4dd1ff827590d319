/*
 * Fetches the channel list once when the screen is created and hands it to listadapter. The queue
 * lives as long as the activity and is stopped in onDestroy, so network work ends with the screen.
 */
package com.syretor.apps.ethiofunny;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * The subscription selection explorer: lists the channels ("id::name::picture") through
 * listadapter; with none, its placeholder row.
 */
public class explore extends AppCompatActivity {
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore);
        final ListView list = (ListView) findViewById(R.id.explorelist);
        queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest("http://content.example/php/lib2.php?explore=true", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body becomes a one-element array holding the sentinel that listadapter
                // renders as its placeholder row, which exploreTest expects as "no channels yet".
                // Otherwise channels are split on ",,,", so "1::abebe::a.png,,,2::sara::s.png"
                // gives two rows.
                String[] channels = response.length() == 0 ? new String[]{"pleasegodhelpme"} : response.split(",,,");
                list.setAdapter(new listadapter(explore.this, channels));
            }
        }, null));
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }
}
